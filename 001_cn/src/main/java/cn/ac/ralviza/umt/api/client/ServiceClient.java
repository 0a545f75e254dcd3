/*
 * Performs one request and reply round trip with the server. A service name and payload are
 * wrapped in an Envelope whose head carries the context's application credentials. The Envelope is
 * serialised to XML with XStream and posted as the RequestXML form parameter, and the reply is
 * decoded with the same XStream instance. Errors carried in the reply envelope are rethrown as
 * exceptions, and transport failures become ConnectException.
 */
package cn.ac.ralviza.umt.api.client;

import cn.ac.ralviza.umt.api.ConnectException;
import cn.ac.ralviza.umt.api.ProtocalException;
import cn.ac.ralviza.umt.api.ServiceContext;
import cn.ac.ralviza.umt.api.ServiceException;
import cn.ac.ralviza.umt.api.util.Envelope;
import cn.ac.ralviza.umt.api.util.MessageHead;

import com.thoughtworks.xstream.XStream;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;

public class ServiceClient {
	private ServiceContext context;

	public ServiceClient(ServiceContext context) {
		this.context = context;
	}

	/**
	 * 发送请求，并且返回结果
	 * 
	 * @param service 服务名称
	 * @param message 服务参数
	 * @return 正确消息
	 * @throws ProtocalException
	 *             协议错误
	 * @throws ConnectException
	 *             网络连接错误
	 * @throws ServiceException
	 *             服务错误
	 */
	public Object sendService(String service, Object message)
			throws ServiceException {
		Envelope env = createRequest(service, message);
		XStream stream = new XStream();
		// Default security plus the two package wildcards limit which classes fromXML may
		// instantiate, so a reply naming a type outside them fails to deserialise.
		XStream.setupDefaultSecurity(stream);
		stream.allowTypesByWildcard(new String[] { "cn.ac.ralviza.umt.**",
				"cn.mirarix.**" });
		// One XStream serialises the request and parses the reply, so this alias applies in both
		// directions.
		stream.alias("Envelope", Envelope.class);
		UTF8PostMethod method = new UTF8PostMethod(context.getServerURL());
		method.addParameter("RequestXML", stream.toXML(env));
		HttpClient client = new HttpClient();
		try {
			int statusCode = client.executeMethod(method);
			// Any status except 200 becomes a ConnectException with ERROR_HTTP_CONNECT_FAIL, and the
			// body is never read.
			if (statusCode != HttpStatus.SC_OK) {
				throw new ConnectException(ServiceException.ERROR_HTTP_CONNECT_FAIL,
						"HttpStatusCode:" + Integer.toString(statusCode));
			}
			String xml = method.getResponseBodyAsString();
			Object obj = stream.fromXML(xml);
			// A reply that parses to any other type is reported as a protocol error rather than
			// failing on the cast below.
			if (obj == null || !(obj instanceof Envelope)) {
				throw new ProtocalException(ServiceException.ERROR_PARSE_MESSAGE,
						"Unable to parse response message");
			}
			Envelope response = (Envelope) obj;
			// A non-null errors part takes precedence over the body, and the exception it builds
			// is thrown as is.
			if (response.getErrors() != null) {
				throw response.getErrors().toException();
			}
			return response.getBody();
		} catch (HttpException e) {
			throw new ConnectException(ServiceException.ERROR_HTTP_CONNECT_FAIL, e);
		} catch (IOException e) {
			// Other I/O failures get the same code and keep only the message text.
			throw new ConnectException(ServiceException.ERROR_HTTP_CONNECT_FAIL, e.getMessage());
		} finally {
			// Runs on every path, including thrown errors, so the connection is always released
			// back to HttpClient.
			method.releaseConnection();
		}
	}

	private Envelope createRequest(String service, Object message) {
		Envelope env = new Envelope();
		env.setHead(buildHead(service));
		env.setBody(message);
		return env;
	}

	/**
	 * Credentials are read from the context on each call, so changes to the context apply to the
	 * next request.
	 */
	private MessageHead buildHead(String service) {
		MessageHead head = new MessageHead();
		head.setAppName(context.getAppname());
		head.setAppPassword(context.getApppassword());
		head.setService(service);
		return head;
	}

	/**
	 * Forces UTF-8 when encoding the posted parameters, so non-ASCII XML content is not sent in
	 * the library's default charset.
	 */
	private static class UTF8PostMethod extends PostMethod {
		public UTF8PostMethod(String url) {
			super(url);
		}

		@Override
		public String getRequestCharSet() {
			return "UTF-8";
		}
	}
}
