/*
 * Signals that adding a user to a group failed, with code 412.
 */
package cn.ac.ralviza.umt.api;

public class UserAddToGroupFailException extends ServiceException {

	public UserAddToGroupFailException(String message) {
		super(ERROR_USER_ADDTO_GROUP_FAIL, message);
	}

}
