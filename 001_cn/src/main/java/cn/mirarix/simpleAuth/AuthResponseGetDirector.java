/*
 * Response carrying a single user principal, null until setU is called.
 */
package cn.mirarix.simpleAuth;

/**
 * simle Auth response
 * 
 */

public class AuthResponseGetDirector extends AuthResponse {

	private static final long serialVersionUID = 2110720215560367304L;
	private UserPrincipal u = null;

	public UserPrincipal getU() {
		return u;
	}

	public void setU(UserPrincipal u) {
		this.u = u;
	}
}
