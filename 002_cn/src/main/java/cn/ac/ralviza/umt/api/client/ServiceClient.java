/*
 * Sends one request to the remote service and returns the reply body. sendService wraps the body
 * in an Envelope whose head carries the app name and password from the ServiceContext together
 * with the service name, serializes it with XStream, and posts it as the RequestXML form field. It
 * then parses the reply back into an Envelope. An HTTP status other than 200 or an I/O failure
 * becomes a ConnectException with code 5, an unparseable reply becomes a ProtocalException with
 * code 1, and errors carried inside the reply are thrown as exceptions.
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
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;

public class ServiceClient {
	/**
	 * A value of 0 means no connection timeout is applied, so the HttpClient default is used.
	 */
	private int connectionTimeoutInMilliseconds = 0;

	private ServiceContext context;

	public ServiceClient(ServiceContext context) {
		this.context = context;
	}

	public Object sendService(String serviceName, Object body)
			throws ServiceException {
		Envelope env = createRequest(serviceName, body);
		XStream xStream = new XStream();
		// Limits deserialization of the reply to XStream's default types plus types under
		// cn.ac.ralviza.umt and cn.mirarix (the principals).
		XStream.setupDefaultSecurity(xStream);
		xStream.allowTypesByWildcard(new String[] { "cn.ac.ralviza.umt.**", "cn.mirarix.**" });
		// The alias makes the root element "Envelope" and not the full class name; the reply is
		// parsed with the same instance, so a reply rooted at "Envelope" maps back to this class.
		xStream.alias("Envelope", Envelope.class);
		PostMethod postMethod = new UTF8PostMethod(context.getServerURL());
		postMethod.addParameter("RequestXML", xStream.toXML(env));
		HttpClient httpClient = new HttpClient();
		// Asks the server to close the connection after replying; the finally block also closes
		// idle connections, so no connection outlives the call.
		postMethod.setRequestHeader("Connection", "close");

		// Applies only to this call's own HttpClient, because a new one is created on each call.
		if (this.connectionTimeoutInMilliseconds > 0) {
			HttpConnectionManager manager = httpClient
					.getHttpConnectionManager();
			manager.getParams().setConnectionTimeout(
					this.connectionTimeoutInMilliseconds);
		}
		try {
			int intStatus = httpClient.executeMethod(postMethod);
			if (intStatus != HttpStatus.SC_OK) {
				String msg = "HttpStatusCode:" + Integer.toString(intStatus);
				throw new ConnectException(ServiceException.ERROR_HTTP_CONNECT_FAIL,
						msg);
			}
			Object obj = xStream.fromXML(postMethod.getResponseBodyAsString());
			// Any reply that is not an Envelope, such as a bare string, is treated as a protocol
			// failure.
			if (obj == null || !(obj instanceof Envelope)) {
				String msg = "Unable to parse response message";
				throw new ProtocalException(ServiceException.ERROR_PARSE_MESSAGE, msg);
			}
			Envelope response = (Envelope) obj;
			// Errors in the reply take priority: when present, the body is not returned.
			if (response.getErrors() != null) {
				throw response.getErrors().toException();
			}
			return response.getBody();

		} catch (HttpException e) {
			// HttpException extends IOException, so it must be caught first; otherwise the next
			// clause would take it.
			throw new ConnectException(ServiceException.ERROR_HTTP_CONNECT_FAIL, e);
		} catch (IOException e) {
			throw new ConnectException(ServiceException.ERROR_HTTP_CONNECT_FAIL, e.getMessage());
		} finally {
			// Runs on success and on every exception, so the connection is released even when a
			// ServiceException is thrown above.
			postMethod.releaseConnection();
			// An idle time of 0 closes every idle connection, whatever its age.
			httpClient.getHttpConnectionManager().closeIdleConnections(0L);
		}
	}

	private Envelope createRequest(String service, Object body) {
		Envelope env = new Envelope();
		env.setHead(buildHead(service));
		env.setBody(body);
		return env;
	}

	private MessageHead buildHead(String service) {
		MessageHead head = new MessageHead();
		head.setAppName(context.getAppname());
		head.setAppPassword(context.getApppassword());
		head.setService(service);
		return head;
	}

	/**
	 * Forces UTF-8 for the form parameters in place of the library's default request charset, so
	 * non-ASCII text in the XML survives the POST.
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

	public int getConnectionTimeoutInMilliseconds() {
		return connectionTimeoutInMilliseconds;
	}

	public void setConnectionTimeoutInMilliseconds(
			int connectionTimeoutInMilliseconds) {
		// Negative values are clamped, so -100 is stored as 0, which disables the timeout setting.
		if (connectionTimeoutInMilliseconds < 0) {
			connectionTimeoutInMilliseconds = 0;
		}
		this.connectionTimeoutInMilliseconds = connectionTimeoutInMilliseconds;
	}
}
