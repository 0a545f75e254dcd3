/*
 * Response carrying one user principal, null until setU is called.
 */
package cn.mirarix.simpleAuth;

/**
 * simle Auth response
 *
 */

public class AuthResponseGetUser extends AuthResponse {

	private static final long serialVersionUID = 3707162222275018935L;
	private UserPrincipal u =null;
	public UserPrincipal getU() {
		return u;
	}
	public void setU(UserPrincipal u) {
		this.u = u;
	}
}
