package cn.ac.ralviza.umt.api.simpleAuth;

/**
 * The user that a valid login ticket stands for.
 */
public class UserLoginCredential {
	private String username;

	public UserLoginCredential(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}
}
