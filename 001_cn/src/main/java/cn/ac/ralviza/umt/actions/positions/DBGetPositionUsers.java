package cn.ac.ralviza.umt.actions.positions;

import cn.ac.ralviza.umt.database.DBNameList;

/**
 * Names of the users holding a position of a group.
 */
public class DBGetPositionUsers extends DBNameList {
	public DBGetPositionUsers(String positionName, String groupName) {
		super("SELECT u.username FROM umt_position_member pm JOIN umt_position p ON p.id = pm.position_id JOIN umt_group g ON g.id = p.group_id JOIN umt_user u ON u.id = pm.user_id WHERE p.name = ? AND g.name = ? ORDER BY u.username", positionName, groupName);
	}
}
