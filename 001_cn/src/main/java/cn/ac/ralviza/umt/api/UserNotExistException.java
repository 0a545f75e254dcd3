/*
 * Signals a user that does not exist, carrying error code 401.
 */
package cn.ac.ralviza.umt.api;

public class UserNotExistException extends ServiceException {

	public UserNotExistException(String message){
		super(ERROR_USER_NOT_EXIST, message);
	}
}
