/*
 * Signals a VO that does not exist, carrying error code 402.
 */
package cn.ac.ralviza.umt.api;

public class VONotExistException extends ServiceException {

	public VONotExistException(String message){
		super(ERROR_VO_NOT_EXIST, message);
	}
}
