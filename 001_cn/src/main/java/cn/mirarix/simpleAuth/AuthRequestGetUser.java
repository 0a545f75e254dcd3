/*
 * Carries the user name of a GETUSER request, with the request type set by the constructor itself.
 */
package cn.mirarix.simpleAuth;

/**
 * GETUSER request for the named user.
 */
public class AuthRequestGetUser extends AuthRequest {

	private static final long serialVersionUID = 3921504865310457723L;
	private String username;

	public AuthRequestGetUser(String username) {
		this.username = username;
		super.setRequestType(AuthRequest.GETUSER);
	}

	public String getUsername() {
		return username;
	}
}
