/*
 * Holds the user query and row reader that the other user actions reuse. perform runs SELECT_USER
 * ordered by user name and collects each row as a User, giving an empty ArrayList when no user
 * exists.
 */
package cn.ac.ralviza.umt.actions.user;

import cn.ac.ralviza.umt.database.DatabaseAction;
import cn.ac.ralviza.umt.user.User;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Every user, ordered by user name.
 */
public class DBListAllUsers implements DatabaseAction {
	/**
	 * readUser reads columns by position, so this select list must keep the order id, username,
	 * truename, email.
	 */
	static final String SELECT_USER = "SELECT id, username, truename, email FROM umt_user";

	public Object perform(Connection conn) throws SQLException {
		ArrayList<User> users = new ArrayList<User>();
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery(SELECT_USER + " ORDER BY username")) {
			while (rs.next()) {
				users.add(readUser(rs));
			}
		}
		return users;
	}

	/**
	 * Reads the current row of a query made from SELECT_USER.
	 */
	static User readUser(ResultSet rs) throws SQLException {
		User user = new User();
		user.setUserID(rs.getInt(1));
		user.setUsername(rs.getString(2));
		user.setTruename(rs.getString(3));
		user.setEmail(rs.getString(4));
		return user;
	}
}
