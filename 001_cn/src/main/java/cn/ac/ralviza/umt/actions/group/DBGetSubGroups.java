package cn.ac.ralviza.umt.actions.group;

import cn.ac.ralviza.umt.database.DBNameList;

/**
 * Names of the direct subgroups of the named group.
 */
public class DBGetSubGroups extends DBNameList {
	public DBGetSubGroups(String groupName) {
		super("SELECT c.name FROM umt_subgroup s JOIN umt_group p ON p.id = s.parent_id JOIN umt_group c ON c.id = s.child_id WHERE p.name = ? ORDER BY c.name", groupName);
	}
}
