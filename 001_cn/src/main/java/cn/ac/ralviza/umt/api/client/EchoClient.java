/*
 * Sends a string to the server's EchoService through a fresh ServiceClient and returns the reply.
 */
package cn.ac.ralviza.umt.api.client;

import cn.ac.ralviza.umt.api.ServiceContext;
import cn.ac.ralviza.umt.api.ServiceException;

/**
 * 回送服务。
 */
public class EchoClient {
	private ServiceContext context;
	
	/**
	 * 使用服务上下文初始化客户端。
	 * @param context 服务上下文
	 */
	public EchoClient(ServiceContext context) {
		this.context = context;
	}
	  

	/**
	 * 获取回送值。
	 * @param msg 需要回送的字符串
	 * @return 回送来的同样的字符串。
	 */
	public String getMessage(String msg) {
		ServiceClient client = new ServiceClient(context);
		try {
			return (String) client.sendService("EchoService", msg);
		} catch (ServiceException e) {
			// Any ServiceException is printed and swallowed, so callers get null rather than an
			// error.
			e.printStackTrace();
		}
		return null;
	}

}
