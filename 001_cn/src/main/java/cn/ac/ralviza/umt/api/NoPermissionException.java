/*
 * Signals that the caller lacks permission, carrying error code 408.
 */
package cn.ac.ralviza.umt.api;

public class NoPermissionException extends ServiceException {

	public NoPermissionException(String message){
		super(ERROR_NO_PERMISSION, message);
	}
}
