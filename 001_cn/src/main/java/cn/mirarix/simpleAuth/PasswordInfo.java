package cn.mirarix.simpleAuth;

/**
 * Credential made of a user name and a password.
 */
public class PasswordInfo implements AuthInfo {

	private static final long serialVersionUID = 5207353934530440287L;

	private String username;
	private String password;

	public PasswordInfo(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
