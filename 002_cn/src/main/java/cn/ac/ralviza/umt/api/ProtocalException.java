/*
 * Reports a reply that cannot be parsed; ServiceClient passes code 1.
 */
package cn.ac.ralviza.umt.api;

public class ProtocalException extends ServiceException {
	private static final long serialVersionUID = 7494063977663392840L;

	public ProtocalException(int code, String message) {
		super(code, message);
	}

}
