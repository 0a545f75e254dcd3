/*
 * Signals an incorrectly parsed value, carrying error code 403.
 */
package cn.ac.ralviza.umt.api;

public class ValueParseException extends ServiceException {

	public ValueParseException(String message) {
		super(ERROR_VALUE_PARSE_INCORRECT, message);
	}
}
