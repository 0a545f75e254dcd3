package cn.ac.ralviza.umt.actions.positions;

import cn.ac.ralviza.umt.database.DatabaseAction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Takes a user out of a position; the result is the number of rows deleted.
 */
public class DBDeleteUserPosition implements DatabaseAction {
	private int positionID;
	private int userID;

	public DBDeleteUserPosition(int positionID, int userID) {
		this.positionID = positionID;
		this.userID = userID;
	}

	public Object perform(Connection conn) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement(
				"DELETE FROM umt_position_member WHERE position_id = ? AND user_id = ?")) {
			ps.setInt(1, positionID);
			ps.setInt(2, userID);
			return ps.executeUpdate();
		}
	}
}
