package cn.ac.ralviza.umt.actions.group;

import cn.ac.ralviza.umt.database.DBNameList;

/**
 * Names of the direct members of the named group.
 */
public class DBListGroupUsersByName extends DBNameList {
	public DBListGroupUsersByName(String groupName) {
		super("SELECT u.username FROM umt_member m JOIN umt_group g ON g.id = m.group_id JOIN umt_user u ON u.id = m.user_id WHERE g.name = ? ORDER BY u.username", groupName);
	}
}
