/*
 * Request carrying a separate application username and password, typed GETAPPLOGIN (7); the
 * inherited sUsername and sPassword stay empty unless set.
 */
package cn.mirarix.simpleAuth;

public class AuthRequestAppLogin extends AuthRequest {
	private static final long serialVersionUID = -7859072591510113587L;
	private String appusername = "";
	private String appuserpass = "";
	public AuthRequestAppLogin(String ausername, String auserpass) {
		this.appusername = ausername;
		this.appuserpass = auserpass;
		// Set here because the superclass default type is 0.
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
