/*
 * Signals a group that does not exist, carrying error code 406.
 */
package cn.ac.ralviza.umt.api;

public class GroupNotExistException extends ServiceException {

	public GroupNotExistException(String message) {
		super(ERROR_GROUP_NOT_EXIST, message);
	}

}
