/*
 * Signals a user that already exists, carrying error code 410.
 */
package cn.ac.ralviza.umt.api;

public class UserAlreadyExistException extends ServiceException {

	public UserAlreadyExistException(String message) {
		super(ERROR_USER_ALREADY_EXIST, message);
	}

}
