/*
 * Signals a VO that already exists, carrying error code 416.
 */
package cn.ac.ralviza.umt.api;

public class VOAlreadyExistException extends ServiceException {

	public VOAlreadyExistException(String message) {
		super(ERROR_VO_ALREADY_EXIST, message);
	}

}
