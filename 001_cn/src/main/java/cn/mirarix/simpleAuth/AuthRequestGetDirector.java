/*
 * Carries the user name of a GETDIRECTOR request; the constructor fixes the request type, so
 * callers never set it.
 */
package cn.mirarix.simpleAuth;

/**
 * GETDIRECTOR request for the named user.
 */
public class AuthRequestGetDirector extends AuthRequest {

	private static final long serialVersionUID = -4585170092357728016L;
	private String username;

	public AuthRequestGetDirector(String username) {
		this.username = username;
		super.setRequestType(AuthRequest.GETDIRECTOR);
	}

	public String getUsername() {
		return username;
	}
}
