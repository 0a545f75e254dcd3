/*
 * Signals an attribute that already exists, carrying error code 417.
 */
package cn.ac.ralviza.umt.api;

public class AttributeAlreadyExistException extends ServiceException {

	public AttributeAlreadyExistException(String message) {
		super(ERROR_ATTRIBUTE_ALREADY_EXIST, message);
	}

}
