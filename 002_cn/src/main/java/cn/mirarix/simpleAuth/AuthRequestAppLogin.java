/*
 * Request for checking an application user's name and password. They travel in this subclass's own
 * serialized fields, next to the inherited service credentials, and the constructor sets the
 * request type to GETAPPLOGIN (7).
 */
package cn.mirarix.simpleAuth;

public class AuthRequestAppLogin extends AuthRequest{
	private static final long serialVersionUID = -7859072591510113587L;
	private String appusername = "";
	private String appuserpass = "";

	public AuthRequestAppLogin(String username, String password){
		appusername = username;
		appuserpass = password;
		super.setRequestType(AuthRequest.GETAPPLOGIN);
	}
	public String getAppusername() {
		return appusername;
	}
	public void setAppusername(String appusername) {
		this.appusername = appusername;
	}
	public String getAppuserpass() {
		return appuserpass;
	}
	public void setAppuserpass(String appuserpass) {
		this.appuserpass = appuserpass;
	}
	
}
