package cn.ac.ralviza.umt.api;

/**
 * 表示与服务器端交互的一个上下文。
 * 
 */
public class ServiceContext {
	/**
	 * ServiceClient copies the name and password into every request head and posts to serverURL.
	 */
	private String appname;
	private String apppassword;
	/**
	 * 服务器地址
	 */
	private String serverURL;
	/**
	 * 使用参数初始化ServiceContext。
	 * 
	 * @param appname
	 *            应用名称
	 * @param apppassword
	 *            应用密码
	 * @param serverURL
	 *            服务器地址
	 */
	public ServiceContext(String appname,String apppassword,String serverURL)
	{
		// Values are stored as given, and null is not checked here.
		setAppname(appname);
		setApppassword(apppassword);
		setServerURL(serverURL);
	}
	/**
	 * 使用默认值初始化ServiceContext。
	 */
	public ServiceContext() {
		// 使用默认值初初始化
	}
	/**
	 * @param appname
	 *            the appname to set
	 */
	public void setAppname(String appname) {
		this.appname = appname;
	}
	/**
	 * 返回应用名称
	 * 
	 * @return the appname 应用名称
	 */
	public String getAppname() {
		return appname;
	}
	/**
	 * @param apppassword
	 *            the apppassword to set
	 */
	public void setApppassword(String apppassword) {
		this.apppassword = apppassword;
	}
	/**
	 * @return the apppassword
	 */
	public String getApppassword() {
		return apppassword;
	}
	/**
	 * @param serverURL
	 *            the serverURL to set
	 */
	public void setServerURL(String serverURL) {
		this.serverURL = serverURL;
	}
	/**
	 * 获取服务器地址
	 * 
	 * @return 服务器地址
	 */
	public String getServerURL() {
		return serverURL;
	}
}
