/*
 * Client that turns each directory query into a request object, sends it as a Base64 form field
 * over HTTP POST to the configured URL, and unwraps the matching response type. init must run
 * first: it stores the service credentials and URL and creates the HttpClient. Each public method
 * stamps those credentials and a request type onto its request, passes it to sendAuthRequest, and
 * returns null when no response arrives or the response has an unexpected class. destroy drops the
 * client, so later calls return null until init runs again.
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

public class AuthenticateManagerHttpsProxy implements AuthenticateManager,AuthProxy{

	private HttpClient httpClient = null;
	private String sUsername = null;
	private String sPassword = null;
	private String url = null;
	
	
	
	/**
	 * The AuthRequestLogin wraps the end user's AuthInfo, while the service credentials from init
	 * go into the inherited fields; a reply of any other response class returns null.
	 */
	public Principal[] login(AuthInfo authinfo) {
		AuthRequestLogin req = new AuthRequestLogin(authinfo);
		req.setRequestType(AuthRequest.LOGIN);
		req.setSPassword(sPassword);
		req.setSUsername(sUsername);
		
		AuthResponse resp = sendAuthRequest(req);
		if(resp == null)return null;
		
		if(!(resp instanceof AuthResponseLogin)){
			System.out.println("AuthResponseLogin can't be find.");
			return null;
		}
		return ((AuthResponseLogin)resp).getP();
	}

	public void destroy() {
		httpClient = null;
	}

	public boolean init(String sUsername, String sPassword,String url) {
		this.sPassword = sPassword;
		this.sUsername = sUsername;
		this.url  = url;
		
		httpClient = new HttpClient();
		return true;
	}
	
	/**
	 * Returns null if init has not run or destroy has dropped the client, if the request cannot be
	 * serialized, on any transport error, and for AuthResponseNull or AuthResponseError replies;
	 * otherwise returns the decoded response.
	 */
	private AuthResponse sendAuthRequest(AuthRequest req){
		if(httpClient == null)return null;
		String reqString = AuthRequest.transAuthRequestToString(req);
		if(reqString == null )return null;
		PostMethod post = new PostMethod(url);
		NameValuePair p = new NameValuePair("action",reqString);
		post.setRequestBody(new NameValuePair[]{p});
		try{
			int statusCode = httpClient.executeMethod(post);
			// A non-200 status is only logged and the body is still decoded. An undecodable body
			// makes transByteArrayToAuthResponse return null, which passes both instanceof checks
			// below and is returned as null.
			if(statusCode != HttpStatus.SC_OK){
				System.out.println("Method failed: " + post.getStatusLine());
			}
			AuthResponse resp = AuthResponse.transByteArrayToAuthResponse(post.getResponseBody());
			// The connection is released once the body is read, and again in the catch path when
			// the call fails.
			post.releaseConnection();
			if(resp instanceof AuthResponseNull){
				return null;
			}else if(resp instanceof AuthResponseError){
				// getAction may be null, in which case the request type is printed as null.
				System.out.println("ERROR! requestType: " + (((AuthResponseError)resp).getAction() == null ? null : ((AuthResponseError)resp).getAction().getRequestType()) + "; errInfo: "
						+ ((AuthResponseError)resp).getErrInfo());
				return null;
			}else return resp;
		}catch(Exception e){
			e.printStackTrace();
			try{
				post.releaseConnection();
			}catch(Exception ee){
				
			}
			return null;
		}
	}

	public UserPrincipal getDirector(String loginname) {

		AuthRequestGetDirector req = new AuthRequestGetDirector(loginname);
		req.setRequestType(AuthRequest.GETDIRECTOR);
		req.setSPassword(sPassword);
		req.setSUsername(sUsername);
		
		AuthResponse resp = sendAuthRequest(req);
		if(resp == null)return null;
		
		if(!(resp instanceof AuthResponseGetDirector)){
			System.out.println("AuthResponseGetDirector can't be find.");
			return null;
		}
		return ((AuthResponseGetDirector)resp).getU();
	}

	public UserPrincipal getUser(String loginName) {

		AuthRequestGetUser req = new AuthRequestGetUser(loginName);
		req.setRequestType(AuthRequest.GETUSER);
		req.setSPassword(sPassword);
		req.setSUsername(sUsername);
		
		AuthResponse resp = sendAuthRequest(req);
		if(resp == null)return null;
		
		if(!(resp instanceof AuthResponseGetUser)){
			System.out.println("AuthResponseGetUser can't be find.");
			return null;
		}
		return ((AuthResponseGetUser)resp).getU();
	}

	public String ValidateAppUser(String appUser, String appPassword) {
		AuthRequestAppLogin req = new AuthRequestAppLogin(appUser ,appPassword);
		// The app user's credentials travel in AuthRequestAppLogin's own fields, separate from the
		// service credentials set here, and the caller gets whatever string getResult holds.
		req.setRequestType(AuthRequest.GETAPPLOGIN);
		req.setSPassword(sPassword);
		req.setSUsername(sUsername);
		
		AuthResponse resp = sendAuthRequest(req);
		if(resp == null)return null;
		
		if(!(resp instanceof AuthResponseAppLogin)){
			System.out.println("AuthResponseAppLogin can't be find.");
			return null;
		}
		return ((AuthResponseAppLogin)resp).getResult();
	}

	/**
	 * Returns null, not an empty array, when no usable reply arrives.
	 */
	public GroupPrincipal[] listAllGroup() {

		AuthRequestListAllGroup req = new AuthRequestListAllGroup();
		req.setRequestType(AuthRequest.LISTALLGROUP);
		req.setSPassword(sPassword);
		req.setSUsername(sUsername);
		
		AuthResponse resp = sendAuthRequest(req);
		if(resp == null)return null;
		
		if(!(resp instanceof AuthResponseListAllGroup)){
			System.out.println("AuthResponseListAllGroup can't be find.");
			return null;
		}
		return ((AuthResponseListAllGroup)resp).getGroups();
	}

	public UserPrincipal[] listUser(String groupName) {

		AuthRequestListUser req = new AuthRequestListUser(groupName);
		req.setRequestType(AuthRequest.LISTUSER);
		req.setSPassword(sPassword);
		req.setSUsername(sUsername);
		
		AuthResponse resp = sendAuthRequest(req);
		if(resp == null)return null;
		
		if(!(resp instanceof AuthResponseListUser)){
			System.out.println("AuthResponseListUser can't be find.");
			return null;
		}
		return ((AuthResponseListUser)resp).getUsers();
	}

}
