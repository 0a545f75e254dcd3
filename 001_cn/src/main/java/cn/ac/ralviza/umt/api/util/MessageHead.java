package cn.ac.ralviza.umt.api.util;

/**
 * The application account that sends a request, and the name of the service it calls.
 */
public class MessageHead {
	private String appName;
	private String appPassword;
	private String service;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppPassword() {
		return appPassword;
	}

	public void setAppPassword(String appPassword) {
		this.appPassword = appPassword;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}
}
