/*
 * Turns a login credential into principals. It picks the query by the credential's type, binds its
 * strings in order, and maps the first matching user row to a UserPrincipal inside a one-element
 * Vector. Any other AuthInfo type, or no matching row, gives null.
 */
package cn.ac.ralviza.umt.actions.user;

import cn.ac.ralviza.umt.database.DatabaseAction;
import cn.ac.ralviza.umt.user.User;
import cn.mirarix.simpleAuth.AuthInfo;
import cn.mirarix.simpleAuth.DNInfo;
import cn.mirarix.simpleAuth.PasswordInfo;
import cn.mirarix.simpleAuth.Principal;
import cn.mirarix.simpleAuth.UserPrincipal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Checks a login: a PasswordInfo by user name and password, a DNInfo by the user's DN. The result
 * holds the user's UserPrincipal, or is null when no user matches.
 */
public class DBSimpleAuthLogIn implements DatabaseAction {
	private AuthInfo auth;

	public DBSimpleAuthLogIn(AuthInfo auth) {
		this.auth = auth;
	}

	public Object perform(Connection conn) throws SQLException {
		String sql;
		String[] params;
		if (auth instanceof PasswordInfo) {
			PasswordInfo info = (PasswordInfo) auth;
			// Both user name and password are bound as parameters, and a row must match both
			// exactly.
			sql = DBListAllUsers.SELECT_USER + " WHERE username = ? AND password = ?";
			params = new String[] { info.getUsername(), info.getPassword() };
		} else if (auth instanceof DNInfo) {
			sql = DBListAllUsers.SELECT_USER + " WHERE dn = ?";
			params = new String[] { ((DNInfo) auth).getDN() };
		} else {
			return null;
		}
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					return null;
				}
				User user = DBListAllUsers.readUser(rs);
				// The principal's id is the numeric user id as a string, so user id 7 gives "7";
				// nickname and email come from truename and email.
				UserPrincipal principal = new UserPrincipal(user.getUsername(),
						String.valueOf(user.getUserID()));
				principal.setNickname(user.getTruename());
				principal.setEmail(user.getEmail());
				Vector<Principal> principals = new Vector<Principal>();
				principals.add(principal);
				return principals;
			}
		}
	}
}
