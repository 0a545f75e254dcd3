/*
 * Signals a failed HTTP exchange or a non-200 reply, carrying a service error code and the
 * underlying message.
 */
package cn.ac.ralviza.umt.api;

import org.apache.commons.httpclient.HttpException;

/**
 * 当请求服务器网络没有连通或者被中断时抛出
 * 
 */
public class ConnectException extends ServiceException {
	private static final long serialVersionUID = 1L;
	public ConnectException(int code, HttpException e) {
		super(code,e.getMessage());
	}

	public ConnectException(int code, String message) {
		super(code,message);
	}

}
