/*
 * Signals an attribute that does not exist, carrying error code 418.
 */
package cn.ac.ralviza.umt.api;

public class AttributeNotExistException extends ServiceException {

	public AttributeNotExistException(String message) {
		super(ERROR_ATTRIBUTE_NOT_EXIST, message);
	}

}
