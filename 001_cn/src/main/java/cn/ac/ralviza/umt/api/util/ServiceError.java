package cn.ac.ralviza.umt.api.util;

import cn.ac.ralviza.umt.api.ServiceException;

/**
 * The failure a server reports in an Envelope: one of ServiceException's codes and a message.
 */
public class ServiceError {
	private int code;
	private String message;

	public ServiceError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * The plain ServiceException with this code and message; callers that want the named subclass
	 * pass it to ServiceException.parseDefinedServiceException.
	 */
	public ServiceException toException() {
		return new ServiceException(code, message);
	}
}
