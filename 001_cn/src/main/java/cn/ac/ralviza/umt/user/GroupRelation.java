package cn.ac.ralviza.umt.user;

/**
 * A link from a parent group to one of its subgroups, both by group name.
 */
public class GroupRelation {
	private String parentid;
	private String childid;

	public GroupRelation(String parentid, String childid) {
		this.parentid = parentid;
		this.childid = childid;
	}

	public String getParentid() {
		return parentid;
	}

	public String getChildid() {
		return childid;
	}
}
