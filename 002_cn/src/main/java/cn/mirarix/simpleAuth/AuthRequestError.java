/*
 * Request that either copies type and credentials from another request or, with no argument, sets
 * type UNKNOW (10) and "unknow" as both name and password.
 */
package cn.mirarix.simpleAuth;

public class AuthRequestError extends AuthRequest {

	private static final long serialVersionUID = 992063274304406491L;

	public AuthRequestError(AuthRequest req){
		this.setRequestType(req.getRequestType());
		this.setSPassword(req.getSPassword());
		this.setSUsername(req.getSUsername());
	}
	
	public AuthRequestError(){
		this.setRequestType(AuthRequest.UNKNOW);
		this.setSPassword("unknow");
		this.setSUsername("unknow");
	}
	
}
