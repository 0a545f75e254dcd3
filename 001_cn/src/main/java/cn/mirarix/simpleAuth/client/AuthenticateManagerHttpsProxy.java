/*
 * Carries out the authentication operations by posting each request to the URL given to init. Each
 * public method builds its own request object and stamps it with a request type and the sUsername
 * and sPassword stored by init. It then passes the request to sendAuthRequest, which posts it and
 * turns the response body back into an AuthResponse. Any failure reaches the caller as null: no
 * client, a request that cannot be serialized, an exception, a null or error response, or a reply
 * of an unexpected type. init must run before the other methods, and after destroy every call
 * returns null.
 */
package cn.mirarix.simpleAuth.client;

import cn.mirarix.simpleAuth.AuthInfo;
import cn.mirarix.simpleAuth.AuthRequest;
import cn.mirarix.simpleAuth.AuthRequestAppLogin;
import cn.mirarix.simpleAuth.AuthRequestGetDirector;
import cn.mirarix.simpleAuth.AuthRequestGetUser;
import cn.mirarix.simpleAuth.AuthRequestListAllGroup;
import cn.mirarix.simpleAuth.AuthRequestListUser;
import cn.mirarix.simpleAuth.AuthRequestLogin;
import cn.mirarix.simpleAuth.AuthResponse;
import cn.mirarix.simpleAuth.AuthResponseAppLogin;
import cn.mirarix.simpleAuth.AuthResponseError;
import cn.mirarix.simpleAuth.AuthResponseGetDirector;
import cn.mirarix.simpleAuth.AuthResponseGetUser;
import cn.mirarix.simpleAuth.AuthResponseListAllGroup;
import cn.mirarix.simpleAuth.AuthResponseListUser;
import cn.mirarix.simpleAuth.AuthResponseLogin;
import cn.mirarix.simpleAuth.AuthResponseNull;
import cn.mirarix.simpleAuth.GroupPrincipal;
import cn.mirarix.simpleAuth.Principal;
import cn.mirarix.simpleAuth.UserPrincipal;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

public class AuthenticateManagerHttpsProxy implements AuthenticateManager, AuthProxy {
	
	/**
	 * Created by init and cleared by destroy; sendAuthRequest returns null at once while it is
	 * null.
	 */
	private HttpClient httpClient = null;
	/**
	 * Attached to every outgoing request together with sPassword; both are set only through init.
	 */
	private String sUsername = null;
	private String sPassword = null;
	/**
	 * Endpoint for every request; each call builds a fresh PostMethod on it.
	 */
	private String url = null;
	
	/**
	 * 成功，返回一个Principal数组。
	 * 返回null：发生了错误。
	 * */
	public Principal[] login(AuthInfo user) {
		AuthRequestLogin l = new AuthRequestLogin(user);
		l.setRequestType(AuthRequest.LOGIN);
		l.setSPassword(sPassword);
		l.setSUsername(sUsername);
		AuthResponse r = sendAuthRequest(l);
		// null stands for every failure inside sendAuthRequest, so callers cannot tell a network
		// error from a rejected request.
		if(r == null)	return null;
		// A reply of any other response type is reported and mapped to null instead of being cast,
		// which would throw ClassCastException.
		if(!(r instanceof AuthResponseLogin)){
			System.out.println("AuthResponseLogin can't be find.");
			return null;
		}
		AuthResponseLogin rl = (AuthResponseLogin)r;
		return rl.getP();
	}

	public void destroy() {
		// Credentials and url are kept; calling init again creates a new client.
		this.httpClient = null;
	}

	/**
	 * Always returns true: no connection is opened here, so a bad url only shows up later as null
	 * results.
	 */
	public boolean init(String sUsername, String sPassword, String url) {
		this.sPassword = sPassword;
		this.sUsername = sUsername;
		this.url = url;
		httpClient = new HttpClient();
		return true;
	}

	/**
	 * Serializes the request, sends it as one form field, and parses the body into an
	 * AuthResponse, returning that object or null.
	 */
	private AuthResponse sendAuthRequest(AuthRequest req){
		if(httpClient == null)	return null;
		String action = AuthRequest.transAuthRequestToString(req);
		// A request that cannot be turned into a string is never sent.
		if(action == null)	return null;

	    // Create a method instance.
	    PostMethod post = new PostMethod((this.url));
	    // The whole serialized request travels as a single form parameter named "action".
	    NameValuePair valuePair = new NameValuePair("action", action);
	    post.setRequestBody(new NameValuePair[] { valuePair });
        try {
        	 // Execute the method.
            int statusCode = httpClient.executeMethod(post);
        	// A status other than 200 is only logged; the body is still parsed below.
        	if (statusCode != HttpStatus.SC_OK) {
        		System.out.println("Method failed: " + post.getStatusLine());
        	}
        	AuthResponse obj = AuthResponse.transByteArrayToAuthResponse(post.getResponseBody());
        	// Released once the body has been read; the catch releases it again when an exception
        	// skips this line.
        	post.releaseConnection();
        	// An AuthResponseNull reply maps to null, the same result as a failure.
        	if(obj instanceof AuthResponseNull)	return null;
        	if(obj instanceof AuthResponseError){
        		// getAction may be null, in which case the request type prints as null.
        		System.out.println("ERROR! requestType: "+ (((AuthResponseError)obj).getAction() == null ? null : ((AuthResponseError)obj).getAction().getRequestType()) + "; errInfo: "+((AuthResponseError)obj).getErrInfo());
        		return null;
        	}
        	// Any other response type is passed up, and each caller checks that it matches its
        	// request.
        	return obj;
        } catch (Exception e) {
            // Exceptions from sending, reading the body or parsing are printed and end in a null
            // result.
            e.printStackTrace();
            try{
            	// Errors while releasing are ignored so that the method still returns null.
            	post.releaseConnection();
            }catch(Exception ce){
            	/* ignore */ 
            }
        }
		return null;
	}
	
	public UserPrincipal getDirector(String uName) {
		// Same pattern as login: build, stamp with type and credentials, send, then check the
		// reply type.
		AuthRequestGetDirector gd = new AuthRequestGetDirector(uName);
		gd.setRequestType(AuthRequest.GETDIRECTOR);
		gd.setSPassword(sPassword);
		gd.setSUsername(sUsername);
		AuthResponse r = sendAuthRequest(gd);
		if(r == null)	return null;
		if(!(r instanceof AuthResponseGetDirector)){
			System.out.println("AuthResponseGetDirector can't be find.");
			return null;
		}
		AuthResponseGetDirector rgd = (AuthResponseGetDirector)r;
		return rgd.getU();
	}

	public UserPrincipal getUser(String uName) {
		AuthRequestGetUser gu = new AuthRequestGetUser(uName);
		gu.setRequestType(AuthRequest.GETUSER);
		gu.setSPassword(sPassword);
		gu.setSUsername(sUsername);
		AuthResponse r = sendAuthRequest(gu);
		if(r == null)	return null;
		if(!(r instanceof AuthResponseGetUser)){
			System.out.println("AuthResponseGetUser can't be find.");
			return null;
		}
		AuthResponseGetUser rgu = (AuthResponseGetUser)r;
		return rgu.getU();
	}

	/**
	 * 返回值是字符串。如果发生错误，返回null。
	 * */
	public String ValidateAppUser(String appusername, String appuserpass) {
		// The application user's name and password travel inside the request, alongside the stored
		// credentials.
		AuthRequestAppLogin l = new AuthRequestAppLogin(appusername, appuserpass);
		l.setRequestType(AuthRequest.GETAPPLOGIN);
		l.setSPassword(sPassword);
		l.setSUsername(sUsername);
		AuthResponse r = sendAuthRequest(l);
		if(r == null)	return null;
		if(!(r instanceof AuthResponseAppLogin)){
			System.out.println("AuthResponseAppLogin can't be find.");
			return null;
		}
		AuthResponseAppLogin rl = (AuthResponseAppLogin)r;
		return rl.getResult();
	}

	public GroupPrincipal[] listAllGroup() {
		// Takes no argument; only the request type and credentials identify the query.
		AuthRequestListAllGroup lag = new AuthRequestListAllGroup();
		lag.setRequestType(AuthRequest.LISTALLGROUP);
		lag.setSPassword(sPassword);
		lag.setSUsername(sUsername);
		AuthResponse r = sendAuthRequest(lag);
		if(r == null)	return null;
		if(!(r instanceof AuthResponseListAllGroup)){
			System.out.println("AuthResponseListAllGroup can't be find.");
			return null;
		}
		AuthResponseListAllGroup rlag = (AuthResponseListAllGroup)r;
		return rlag.getGroups();
	}

	public UserPrincipal[] listUser(String groupName) {
		// The group name is carried by the request; a null result means failure, not an empty
		// group.
		AuthRequestListUser lu = new AuthRequestListUser(groupName);
		lu.setRequestType(AuthRequest.LISTUSER);
		lu.setSPassword(sPassword);
		lu.setSUsername(sUsername);
		AuthResponse r = sendAuthRequest(lu);
		if(r == null)	return null;
		if(!(r instanceof AuthResponseListUser)){
			System.out.println("AuthResponseListUser can't be find.");
			return null;
		}
		AuthResponseListUser rlu = (AuthResponseListUser)r;
		return rlu.getUsers();
	}
}
