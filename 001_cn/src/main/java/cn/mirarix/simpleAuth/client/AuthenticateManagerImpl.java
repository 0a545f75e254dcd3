/*
 * Front for AuthenticateManager that forwards every query to a proxy chosen by init. init stores
 * its settings and destroys any earlier proxy. For APPLICATION it then builds an
 * AuthenticateManagerHttpsProxy and returns that proxy's init result. Any other run type leaves no
 * proxy and returns false, so until a successful init every query returns null. The setters only
 * change stored fields and never touch the proxy already in use.
 */
package cn.mirarix.simpleAuth.client;

import cn.mirarix.simpleAuth.AuthInfo;
import cn.mirarix.simpleAuth.GroupPrincipal;
import cn.mirarix.simpleAuth.Principal;
import cn.mirarix.simpleAuth.UserPrincipal;

public class AuthenticateManagerImpl implements AuthenticateManager {
	/**
	 * No branch in init handles this value, so passing it makes init return false.
	 */
	public static final int INTEGRATION = 1;
	public static final int APPLICATION = 2;
	
	private int runType = APPLICATION;
	private String sUsername = "";
	private String sPassword = "";
	private String url = "";

	/**
	 * Null until init succeeds with APPLICATION; every query method checks it first.
	 */
	private AuthenticateManager proxy = null;
	
	public boolean init(int runType, String sUsername, String sPassword, String url){
		this.runType = runType;
		this.sUsername = sUsername;
		this.sPassword = sPassword;
		this.url = url;
		
		// The old proxy is destroyed and dropped before the run type is checked, so a failed init
		// leaves no proxy at all.
		if(proxy != null){
			((AuthProxy)proxy).destroy();
			proxy = null;
		}
		
		if(runType == APPLICATION){
			proxy = new AuthenticateManagerHttpsProxy();
			return ((AuthProxy)proxy).init(sUsername, sPassword, url);
		}else{
			// unknown runType
			return false;
		}
	}
	
	public void destroy() {
		// The proxy reference is kept; later queries still reach it and return null because its
		// client is gone.
		if(proxy == null) return;
		((AuthProxy)proxy).destroy();
	}

	public Principal[] login(AuthInfo user) {
		// Returns null instead of throwing when init has not set up a proxy.
		if(proxy == null) return null;
		return proxy.login(user);
	}

	public int getRunType() {
		return runType;
	}

	/**
	 * Changes only the stored value; init overwrites it with its own argument and the current
	 * proxy is unaffected.
	 */
	public void setRunType(int runType) {
		this.runType = runType;
	}

	public String getSPassword() {
		return sPassword;
	}

	/**
	 * Like the other setters, this does not reach the proxy, which keeps the credentials it was
	 * given at init.
	 */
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

	public UserPrincipal getDirector(String username) {
		if(proxy == null) return null;
		return proxy.getDirector(username);
	}

	public UserPrincipal getUser(String username) {
		if(proxy == null) return null;
		return proxy.getUser(username);
	}

	public GroupPrincipal[] listAllGroup() {
		if(proxy == null) return null;
		return proxy.listAllGroup();
	}

	public UserPrincipal[] listUser(String groupName) {
		if(proxy == null) return null;
		return proxy.listUser(groupName);
	}

	public String ValidateAppUser(String appusername, String appuserpass) {
		if(proxy == null) return null;
		return proxy.ValidateAppUser(appusername, appuserpass);
	}
}
