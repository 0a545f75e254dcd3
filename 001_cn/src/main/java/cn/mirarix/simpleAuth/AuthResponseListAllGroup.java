/*
 * Response carrying an array of group principals; the array is stored and returned as is, and
 * stays null until set.
 */
package cn.mirarix.simpleAuth;

/**
 * simle Auth response
 * 
 */

public class AuthResponseListAllGroup extends AuthResponse {

	private static final long serialVersionUID = 8243672029850949517L;
	private GroupPrincipal[] groups = null;

	public GroupPrincipal[] getGroups() {
		return groups;
	}

	public void setGroups(GroupPrincipal[] groups) {
		this.groups = groups;
	}

}
