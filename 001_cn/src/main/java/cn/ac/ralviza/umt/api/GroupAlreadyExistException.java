/*
 * Signals a group that already exists, carrying error code 409.
 */
package cn.ac.ralviza.umt.api;

public class GroupAlreadyExistException extends ServiceException {

	public GroupAlreadyExistException(String message) {
		super(ERROR_GROUP_ALREADY_EXIST, message);
	}

}
