package cn.ac.ralviza.umt.actions.group;

import cn.ac.ralviza.umt.database.DBNameList;

/**
 * Names of the users who belong to no group.
 */
public class DBListNoGroupUsers extends DBNameList {
	public DBListNoGroupUsers() {
		super("SELECT username FROM umt_user u WHERE NOT EXISTS (SELECT 1 FROM umt_member m WHERE m.user_id = u.id) ORDER BY username");
	}
}
