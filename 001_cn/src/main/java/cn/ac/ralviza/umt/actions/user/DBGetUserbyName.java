/*
 * Looks one user up by exact user name: SELECT_USER plus a bound WHERE clause, with the row read
 * through DBListAllUsers.readUser, and null when no row matches.
 */
package cn.ac.ralviza.umt.actions.user;

import cn.ac.ralviza.umt.database.DatabaseAction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The User with the given user name, or null.
 */
public class DBGetUserbyName implements DatabaseAction {
	private String username;

	public DBGetUserbyName(String username) {
		this.username = username;
	}

	public Object perform(Connection conn) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement(DBListAllUsers.SELECT_USER + " WHERE username = ?")) {
			ps.setString(1, username);
			try (ResultSet rs = ps.executeQuery()) {
				// Only the first matching row is read.
				return rs.next() ? DBListAllUsers.readUser(rs) : null;
			}
		}
	}
}
