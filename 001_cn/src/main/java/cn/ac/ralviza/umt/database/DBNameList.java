package cn.ac.ralviza.umt.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * An action that runs one query with the given parameters and returns its first column as a
 * String[].
 */
public class DBNameList implements DatabaseAction {
	private String sql;
	private Object[] params;

	protected DBNameList(String sql, Object... params) {
		this.sql = sql;
		this.params = params;
	}

	public Object perform(Connection conn) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ArrayList<String> names = new ArrayList<String>();
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					names.add(rs.getString(1));
				}
			}
			return names.toArray(new String[0]);
		}
	}
}
