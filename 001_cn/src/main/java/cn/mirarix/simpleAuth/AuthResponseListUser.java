/*
 * Response carrying an array of user principals, stored and returned as is and null until set.
 */
package cn.mirarix.simpleAuth;

/**
 * simle Auth response
 * 
 */

public class AuthResponseListUser extends AuthResponse {

	private static final long serialVersionUID = -4171701532817812426L;
	private UserPrincipal[] users = null;

	public UserPrincipal[] getUsers() {
		return users;
	}

	public void setUsers(UserPrincipal[] users) {
		this.users = users;
	}
}
