/*
 * Loads every position joined to its group through one plain statement and returns an ArrayList of
 * Position, filled column by column in the select list's order; the list is empty when no position
 * exists.
 */
package cn.ac.ralviza.umt.actions.positions;

import cn.ac.ralviza.umt.database.DatabaseAction;
import cn.ac.ralviza.umt.user.Position;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Every position, each with its group's name and id.
 */
public class DBGetAllPositions implements DatabaseAction {
	public Object perform(Connection conn) throws SQLException {
		ArrayList<Position> positions = new ArrayList<Position>();
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT p.id, p.name, g.name, g.id FROM umt_position p"
						+ " JOIN umt_group g ON g.id = p.group_id")) {
			while (rs.next()) {
				Position pos = new Position();
				pos.setPositionID(rs.getInt(1));
				pos.setName(rs.getString(2));
				pos.setGroupName(rs.getString(3));
				// Overwrites Position's -1 default group id with the id of the joined group.
				pos.setGroupID(rs.getInt(4));
				positions.add(pos);
			}
		}
		return positions;
	}
}
