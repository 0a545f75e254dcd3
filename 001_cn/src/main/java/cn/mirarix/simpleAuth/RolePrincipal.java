/*
 * Role principal whose role name is kept in the inherited name, plus an int group id that is 0
 * until SetGroupID is called.
 */
package cn.mirarix.simpleAuth;

public class RolePrincipal extends Principal {

	private static final long serialVersionUID = 5748685687825600962L;

	private int groupid;

	public RolePrincipal(String roleName, String roleId) {
		super(roleName, roleId);
	}

	public void setRoleName(String roleName) {
		setName(roleName);
	}

	public String getRoleName() {
		return getName();
	}

	public void SetGroupID(int groupid) {
		this.groupid = groupid;
	}

	public int getGrouID() {
		return this.groupid;
	}
}
