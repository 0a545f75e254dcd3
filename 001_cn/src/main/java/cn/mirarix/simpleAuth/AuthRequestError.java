/*
 * Request that either copies the type and credentials of another request, or, with no argument,
 * sets type UNKNOW (10) and both credentials to "unknow".
 */
package cn.mirarix.simpleAuth;

public class AuthRequestError extends AuthRequest {

	private static final long serialVersionUID = 992063274304406491L;

	public AuthRequestError(AuthRequest au) {
		super.setRequestType(au.getRequestType());
		super.setSPassword(au.getSPassword());
		super.setSUsername(au.getSUsername());
	}

	public AuthRequestError() {
		super.setRequestType(AuthRequest.UNKNOW);
		super.setSPassword("unknow");
		super.setSUsername("unknow");
	}

}
