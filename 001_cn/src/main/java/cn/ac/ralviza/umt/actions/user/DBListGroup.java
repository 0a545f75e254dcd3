/*
 * Reads all groups, ordered by name, into an ArrayList of Group holding id, name and description,
 * and returns an empty list when no group exists.
 */
package cn.ac.ralviza.umt.actions.user;

import cn.ac.ralviza.umt.database.DatabaseAction;
import cn.ac.ralviza.umt.user.Group;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Every stored group, ordered by name.
 */
public class DBListGroup implements DatabaseAction {
	public Object perform(Connection conn) throws SQLException {
		ArrayList<Group> groups = new ArrayList<Group>();
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT id, name, description FROM umt_group ORDER BY name")) {
			while (rs.next()) {
				Group group = new Group();
				// Columns are read by position, matching the select list id, name, description.
				group.setGroupID(rs.getInt(1));
				group.setName(rs.getString(2));
				group.setDescription(rs.getString(3));
				groups.add(group);
			}
		}
		return groups;
	}
}
