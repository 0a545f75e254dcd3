/*
 * Signals a position that already exists, carrying error code 411.
 */
package cn.ac.ralviza.umt.api;

public class PositionAlreadyExistException extends ServiceException {

	public PositionAlreadyExistException(String message) {
		super(ERROR_POSITION_ALREADY_EXIST, message);
	}

}
