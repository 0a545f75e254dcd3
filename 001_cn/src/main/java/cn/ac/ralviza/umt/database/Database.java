package cn.ac.ralviza.umt.database;

import cn.ac.ralviza.umt.CLBException;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Runs database actions. The settings database.url, database.user and database.password come from
 * database.properties beside this class; a system property of the same name overrides each. The
 * default is an in-memory H2 database made from schema.sql.
 */
public class Database {
	private static Properties defaults;

	/**
	 * Opens one connection for the action and closes it afterwards. SQL failures come back as
	 * CLBException.
	 */
	public static Object perform(DatabaseAction action) throws CLBException {
		try (Connection conn = DriverManager.getConnection(setting("database.url"),
				setting("database.user"), setting("database.password"))) {
			return action.perform(conn);
		} catch (SQLException e) {
			throw new CLBException(e.getMessage(), e);
		}
	}

	private static synchronized String setting(String key) throws CLBException {
		if (defaults == null) {
			Properties props = new Properties();
			try (InputStream in = Database.class.getResourceAsStream("database.properties")) {
				props.load(in);
			} catch (IOException e) {
				throw new CLBException(e.getMessage(), e);
			}
			defaults = props;
		}
		return System.getProperty(key, defaults.getProperty(key));
	}
}
