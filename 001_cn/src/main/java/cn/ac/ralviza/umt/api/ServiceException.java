/*
 * Carries a numeric error code alongside the message, so that callers can tell failures reported
 * by the service apart by value. Codes 1 to 6 describe connection, parsing, header, lookup, access
 * and database failures. Codes from 400 upward name domain failures, and each of these has a
 * subclass whose constructor fixes the code. parseDefinedServiceException turns a generic instance
 * that carries one of those domain codes back into the matching subclass, so callers can catch by
 * type.
 */
package cn.ac.ralviza.umt.api;

public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Set by the constructor or setCode, and read by parseDefinedServiceException to pick a
	 * subclass.
	 */
	private int code;

	//common error
	public static final int ERROR_CUSTOM_START = 400;
	/**
	 * These low codes are used by the client for transport and protocol failures; the switch below
	 * has no case for them, so they are never turned into a subclass.
	 */
	public static final int ERROR_HTTP_CONNECT_FAIL = 5;
	public static final int ERROR_ACCESS_FORBIDDEN = 4;
	public static final int ERROR_SERVICE_NOT_FOUND = 3;
	public static final int ERROR_MISSING_HEAD = 2;
	public static final int ERROR_PARSE_MESSAGE = 1;
	public static final int ERROR_DATABASE_FAILED = 6;

	/**
	 * Each domain code is ERROR_CUSTOM_START plus an offset; for example, ERROR_GROUP_NOT_EXIST is
	 * 400 + 6 = 406.
	 */
	public static final int ERROR_USER_NOT_EXIST = ERROR_CUSTOM_START + 1;
	public static final int ERROR_VO_NOT_EXIST = ERROR_CUSTOM_START + 2;
	public static final int ERROR_VALUE_PARSE_INCORRECT = ERROR_CUSTOM_START + 3;
	public static final int ERROR_PARAM_PASSED_INCORRECT = ERROR_CUSTOM_START + 4;
	public static final int ERROR_GROUP_NOT_EXIST = ERROR_CUSTOM_START + 6;
	public static final int ERROR_POSITION_NOT_EXIST = ERROR_CUSTOM_START + 7;
	public static final int ERROR_NO_PERMISSION = ERROR_CUSTOM_START + 8;
	public static final int ERROR_GROUP_ALREADY_EXIST = ERROR_CUSTOM_START + 9;
	public static final int ERROR_USER_ALREADY_EXIST = ERROR_CUSTOM_START + 10;
	public static final int ERROR_POSITION_ALREADY_EXIST = ERROR_CUSTOM_START + 11;
	public static final int ERROR_USER_ADDTO_GROUP_FAIL = ERROR_CUSTOM_START + 12;
	public static final int ERROR_GROUP_ADDTO_PARENTGROUP_FAIL = ERROR_CUSTOM_START + 13;
	public static final int ERROR_USER_NOT_IN_GROUP = ERROR_CUSTOM_START + 14;
	public static final int ERROR_GROUP_ALREADY_BINDED_VO = ERROR_CUSTOM_START + 15;
	public static final int ERROR_VO_ALREADY_EXIST = ERROR_CUSTOM_START + 16;
	public static final int ERROR_ATTRIBUTE_ALREADY_EXIST = ERROR_CUSTOM_START + 17;
	public static final int ERROR_ATTRIBUTE_NOT_EXIST = ERROR_CUSTOM_START + 18;

	public ServiceException(int code, String message) {
		super(message);
		this.code = code;
	}

	/**
	 * Changing the code after construction also changes which subclass
	 * parseDefinedServiceException returns for this instance.
	 */
	public void setCode(int code){
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Builds a new typed exception from the code and message of e. For example, an instance with
	 * code 406 and message "g1" becomes a GroupNotExistException("g1"). The new object does not
	 * take over e's stack trace or cause. It throws a NullPointerException if e is null.
	 */
	public static ServiceException parseDefinedServiceException(
			ServiceException e) {
		int code = e.getCode();
		String message = e.getMessage();
		switch (code) {
		case ERROR_USER_NOT_EXIST:
			return new UserNotExistException(message);
		case ERROR_VO_NOT_EXIST:
			return new VONotExistException(message);
		case ERROR_VALUE_PARSE_INCORRECT:
			return new ValueParseException(message);
		case ERROR_PARAM_PASSED_INCORRECT:
			return new ParamPassedException(message);
		case ERROR_GROUP_NOT_EXIST:
			return new GroupNotExistException(message);
		case ERROR_POSITION_NOT_EXIST:
			return new PositionNotExistException(message);
		case ERROR_NO_PERMISSION:
			return new NoPermissionException(message);
		case ERROR_GROUP_ALREADY_EXIST:
			return new GroupAlreadyExistException(message);
		case ERROR_USER_ALREADY_EXIST:
			return new UserAlreadyExistException(message);
		case ERROR_POSITION_ALREADY_EXIST:
			return new PositionAlreadyExistException(message);
		case ERROR_USER_ADDTO_GROUP_FAIL:
			return new UserAddToGroupFailException(message);
		case ERROR_GROUP_ADDTO_PARENTGROUP_FAIL:
			return new GroupAddToParentGroupFailException(message);
		case ERROR_USER_NOT_IN_GROUP:
			return new UserNotInGroupException(message);
		case ERROR_GROUP_ALREADY_BINDED_VO:
			return new GroupAlreadyBindedVOException(message);
		case ERROR_VO_ALREADY_EXIST:
			return new VOAlreadyExistException(message);
		case ERROR_ATTRIBUTE_ALREADY_EXIST:
			return new AttributeAlreadyExistException(message);
		case ERROR_ATTRIBUTE_NOT_EXIST:
			return new AttributeNotExistException(message);
		// Codes 1 to 6, 405 and any other unlisted value fall through to here.
		default:
			break;
		}
		// Unknown codes return the same instance unchanged, not a copy.
		return e;

	}

}
