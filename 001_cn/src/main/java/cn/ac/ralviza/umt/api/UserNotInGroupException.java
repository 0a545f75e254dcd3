/*
 * Signals a user that is not in a group, carrying error code 414.
 */
package cn.ac.ralviza.umt.api;

public class UserNotInGroupException extends ServiceException {

	public UserNotInGroupException(String message) {
		super(ERROR_USER_NOT_IN_GROUP, message);
	}

}
