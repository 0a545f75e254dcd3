/*
 * Signals an incorrectly passed parameter, carrying error code 404 (400 + 4).
 */
package cn.ac.ralviza.umt.api;

public class ParamPassedException extends ServiceException {

	public ParamPassedException(String message) {
		super(ERROR_PARAM_PASSED_INCORRECT, message);
	}
}
