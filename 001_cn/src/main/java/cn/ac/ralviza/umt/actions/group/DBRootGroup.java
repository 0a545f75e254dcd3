package cn.ac.ralviza.umt.actions.group;

import cn.ac.ralviza.umt.database.DBNameList;

/**
 * Names of the top-level groups: those that are no group's subgroup.
 */
public class DBRootGroup extends DBNameList {
	public DBRootGroup() {
		super("SELECT name FROM umt_group g WHERE NOT EXISTS (SELECT 1 FROM umt_subgroup s WHERE s.child_id = g.id) ORDER BY name");
	}
}
