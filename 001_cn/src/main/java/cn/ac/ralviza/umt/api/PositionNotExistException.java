/*
 * Signals a position that does not exist, carrying error code 407.
 */
package cn.ac.ralviza.umt.api;

public class PositionNotExistException extends ServiceException {

	public PositionNotExistException(String message) {
		super(ERROR_POSITION_NOT_EXIST, message);
	}

}
