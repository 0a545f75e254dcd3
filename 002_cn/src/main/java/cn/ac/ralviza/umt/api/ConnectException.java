/*
 * Reports an HTTP or I/O failure; ServiceClient always passes code 5, ERROR_HTTP_CONNECT_FAIL.
 */
package cn.ac.ralviza.umt.api;

import org.apache.commons.httpclient.HttpException;

public class ConnectException extends ServiceException {

	private static final long serialVersionUID = 1L;

	/**
	 * Keeps only the message of the HttpException; the exception itself is not kept as the cause.
	 */
	public ConnectException(int code, HttpException e) {
		super(code, e.getMessage());
	}

	public ConnectException(int code, String msg) {
		super(code, msg);
	}
}
