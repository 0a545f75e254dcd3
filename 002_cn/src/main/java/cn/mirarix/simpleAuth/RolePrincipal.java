/*
 * Principal for a role: the role name is the inherited name, and groupid is an extra integer that
 * stays 0 until SetGroupID is called.
 */
package cn.mirarix.simpleAuth;

public class RolePrincipal extends Principal{
	private static final long serialVersionUID = 5748685687825600962L;
	private int groupid;
	
	public RolePrincipal(String rolename, String description){
		super(rolename,description);
	}
	
	public void setRoleName(String rolename){
		setName(rolename);
	}
	
	public String getRoleName(){
		return getName();
	}

	public void SetGroupID(int groupID){
		groupid=groupID;
	}
	
	public int getGrouID(){
		return groupid;
	}
}
