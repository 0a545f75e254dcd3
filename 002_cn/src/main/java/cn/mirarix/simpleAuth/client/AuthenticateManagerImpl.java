/*
 * Front object that keeps the run mode and service settings and forwards every query to an
 * AuthenticateManagerHttpsProxy created by init, returning null from each query while no proxy
 * exists.
 */
package cn.mirarix.simpleAuth.client;

import cn.mirarix.simpleAuth.AuthInfo;
import cn.mirarix.simpleAuth.GroupPrincipal;
import cn.mirarix.simpleAuth.Principal;
import cn.mirarix.simpleAuth.UserPrincipal;

public class AuthenticateManagerImpl implements AuthenticateManager{

	public static final int INTEGRATION   = 1;
	public static final int APPLICATION   = 2;
	private int runType = AuthenticateManagerImpl.APPLICATION;
	
	private String sUsername = "";
	private String sPassword = "";
	private String url	  = "";
	private AuthenticateManager proxy = null;
	public boolean init(int runType, String sUsername, String sPassword, String url){
		this.runType = runType;
		this.sUsername = sUsername;
		this.sPassword = sPassword;
		this.url = url;
		// Re-initializing destroys the previous proxy first, so only one HttpClient is held at a
		// time.
		if(proxy != null){
			((AuthProxy)proxy).destroy();
			proxy = null;
		}
		// Only APPLICATION (2) builds a proxy; INTEGRATION (1) or any other value returns false
		// and leaves proxy null, so later queries return null.
		if(runType == AuthenticateManagerImpl.APPLICATION){
			proxy = new AuthenticateManagerHttpsProxy();
			return ((AuthProxy)proxy).init(sUsername,sPassword,url);
		}else
			return false;
	}
	
	/**
	 * The proxy reference is kept but its client is dropped, so queries still reach it and get
	 * null until init runs again.
	 */
	public void destroy(){
		if(proxy == null)return;
		((AuthProxy)proxy).destroy();
	}
	
	public Principal[] login(AuthInfo authinfo) {
		if(proxy == null)return null;
		return proxy.login(authinfo);
	}

	public int getRunType() {
		return runType;
	}

	/**
	 * The setters only change the stored values; the proxy keeps what init passed it until init is
	 * called again.
	 */
	public void setRunType(int runType) {
		this.runType = runType;
	}

	public String getSPassword() {
		return sPassword;
	}

	public void setSPassword(String password) {
		sPassword = password;
	}

	public String getSUsername() {
		return sUsername;
	}

	public void setSUsername(String username) {
		sUsername = username;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public UserPrincipal getDirector(String loginname) {
		if(proxy == null)return null;
		return proxy.getDirector(loginname);
	}

	public UserPrincipal getUser(String loginName) {
		if(proxy == null)return null;
		return proxy.getUser(loginName);
	}

	public GroupPrincipal[] listAllGroup() {
		if(proxy == null)return null;
		return proxy.listAllGroup();
	}

	public UserPrincipal[] listUser(String groupName) {
		if(proxy == null)return null;
		return proxy.listUser(groupName);
	}
	
	public String ValidateAppUser(String username, String password){
		if(proxy == null)return null;
		return proxy.ValidateAppUser(username, password);
	}
}
