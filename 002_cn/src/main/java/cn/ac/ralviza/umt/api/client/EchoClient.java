/*
 * Sends a string to the remote "EchoService" through a fresh ServiceClient and returns the reply
 * body as a String.
 */
package cn.ac.ralviza.umt.api.client;

import cn.ac.ralviza.umt.api.ServiceContext;
import cn.ac.ralviza.umt.api.ServiceException;

public class EchoClient {

	private ServiceContext context;

	public EchoClient(ServiceContext context) {
		this.context = context;
	}

	/**
	 * Returns null when the call fails with a ServiceException, after printing its stack trace. A
	 * reply body that is not a String makes the cast throw ClassCastException.
	 */
	public String getMessage(String str) {
		ServiceClient client = new ServiceClient(context);
		try {
			Object obj = client.sendService("EchoService", str);
			return (String) obj;
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return null;
	}
}
