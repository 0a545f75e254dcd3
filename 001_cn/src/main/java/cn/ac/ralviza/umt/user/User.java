package cn.ac.ralviza.umt.user;

/**
 * A user account. The display name and the true name are one value.
 */
public class User {
	private int userID;
	private String username;
	private String truename;
	private String email;

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	/**
	 * The display name, which is the true name.
	 */
	public String getName() {
		return truename;
	}

	public void setName(String name) {
		this.truename = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
