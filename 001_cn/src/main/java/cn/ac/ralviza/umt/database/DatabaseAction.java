package cn.ac.ralviza.umt.database;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * One unit of database work; Database.perform hands it a connection and returns its result.
 */
public interface DatabaseAction {
	Object perform(Connection conn) throws SQLException;
}
