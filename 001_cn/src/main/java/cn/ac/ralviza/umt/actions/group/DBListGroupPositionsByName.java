package cn.ac.ralviza.umt.actions.group;

import cn.ac.ralviza.umt.database.DBNameList;

/**
 * Names of the positions of the named group.
 */
public class DBListGroupPositionsByName extends DBNameList {
	public DBListGroupPositionsByName(String groupName) {
		super("SELECT p.name FROM umt_position p JOIN umt_group g ON g.id = p.group_id WHERE g.name = ? ORDER BY p.name", groupName);
	}
}
