/*
 * Signals that adding a group to its parent failed, with code 413.
 */
package cn.ac.ralviza.umt.api;

public class GroupAddToParentGroupFailException extends ServiceException {

	public GroupAddToParentGroupFailException(String message) {
		super(ERROR_GROUP_ADDTO_PARENTGROUP_FAIL, message);
	}

}
