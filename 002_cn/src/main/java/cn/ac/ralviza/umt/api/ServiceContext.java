/*
 * Holds the app name, app password and server URL that ServiceClient reads on every request, for
 * the message head and the POST target.
 */
package cn.ac.ralviza.umt.api;

public class ServiceContext {

	private String appname;

	private String apppassword;

	private String serverURL;

	public ServiceContext(String appname, String apppassword, String serverURL) {
		setAppname(appname);
		setApppassword(apppassword);
		setServerURL(serverURL);
	}

	/**
	 * Leaves all three fields null; the setters must be called before the context is handed to a
	 * client.
	 */
	public ServiceContext() {

	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getAppname() {
		return appname;
	}

	public void setApppassword(String apppassword) {
		this.apppassword = apppassword;
	}

	public String getApppassword() {
		return apppassword;
	}

	public void setServerURL(String serverURL) {
		this.serverURL = serverURL;
	}

	public String getServerURL() {
		return serverURL;
	}
}
