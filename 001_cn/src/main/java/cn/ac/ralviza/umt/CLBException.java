package cn.ac.ralviza.umt;

/**
 * A failure of the server's own logic, such as a database action that could not run.
 */
public class CLBException extends Exception {
	private static final long serialVersionUID = -3328176584364914873L;

	public CLBException(String message, Throwable cause) {
		super(message, cause);
	}
}
