package cn.ac.ralviza.umt.api.util;

/**
 * One message of the XML services: the head names the application and the service, the body is
 * the request or the answer, and errors is set only on a failed answer.
 */
public class Envelope {
	private MessageHead head;
	private Object body;
	private ServiceError errors;

	public MessageHead getHead() {
		return head;
	}

	public void setHead(MessageHead head) {
		this.head = head;
	}

	public Object getBody() {
		return body;
	}

	public void setBody(Object body) {
		this.body = body;
	}

	public ServiceError getErrors() {
		return errors;
	}

	public void setErrors(ServiceError errors) {
		this.errors = errors;
	}
}
