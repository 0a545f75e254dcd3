/*
 * Signals a group already bound to a VO, carrying error code 415.
 */
package cn.ac.ralviza.umt.api;

public class GroupAlreadyBindedVOException extends ServiceException {

	public GroupAlreadyBindedVOException(String message) {
		super(ERROR_GROUP_ALREADY_BINDED_VO, message);
	}

}
