/*
 * Forwards authentication and directory requests to a remote service through a ServiceClient built
 * from the given context. Each method sends one named operation with a single argument and casts
 * the reply to the expected type. On ServiceException most methods print the stack trace and
 * return null. listUser by group and position returns an empty array instead, and
 * validateUserLoginTicket returns null without printing. getUser returns null without contacting
 * the service.
 */
package cn.ac.ralviza.umt.api.simpleAuth;

import cn.ac.ralviza.umt.api.ServiceContext;
import cn.ac.ralviza.umt.api.ServiceException;
import cn.ac.ralviza.umt.api.client.ServiceClient;
import cn.ac.ralviza.umt.user.User;
import cn.mirarix.simpleAuth.AuthInfo;
import cn.mirarix.simpleAuth.GroupPrincipal;
import cn.mirarix.simpleAuth.PasswordInfo;
import cn.mirarix.simpleAuth.Principal;
import cn.mirarix.simpleAuth.UserPrincipal;

import java.util.ArrayList;
import java.util.Vector;

public class AuthenticateService  implements AuthManagerExtend {
    private ServiceClient client;

    /**
     * Authentication service
     * @param serviceContext service context
     */
    public AuthenticateService(ServiceContext serviceContext){
        this.client = new ServiceClient(serviceContext);
    }

    public String ValidateAppUser(String appname, String appkey) {
        PasswordInfo pwd = new PasswordInfo(appname, appkey);
        try {
            // The app name and key travel together in one PasswordInfo. A failed call falls
            // through to the null return below.
            return (String) this.client.sendService("ValidAppUser", pwd);
        } catch (ServiceException e) {
            e.printStackTrace();

        }
        return null;
    }

    public UserPrincipal getDirector(String username) {
        UserPrincipal user=null;
        try{
            // user stays null if the call fails, so a failure and a null reply look the same to
            // the caller.
            user=(UserPrincipal) this.client.sendService("GetDirector", username);
        }catch(ServiceException e)
        {
        	e.printStackTrace();
        }
        return user;
    }

    /**
     * Gets user by name
     * @param userName user name
     * @return always null
     */
    public UserPrincipal getUser(String userName) {
    	return null;
    }

    /**
     * Gets all groups
     * @return user group list
     */
    public GroupPrincipal[] listAllGroup() {
        try {
            // A single-space string is sent as the argument. The reply is expected to be an
            // ArrayList, which is copied into an array.
            return ((ArrayList<GroupPrincipal>)this.client.sendService("ListAllGroup", " ")).toArray(new GroupPrincipal[0]);
        }catch(ServiceException e){
            e.printStackTrace();
        }
        return null;
    }

    
    /**
     * Gets all users of an user group
     * @param groupname user group name
     * @return user list
     */
    public UserPrincipal[] listUser(String groupname){
        try {
            return ((ArrayList<UserPrincipal>)this.client.sendService("ListGroupUser",groupname)).toArray(new UserPrincipal[0]);
        }catch(ServiceException e){
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * System login
     * @param authInfo authInfo
     * @return login userInfo
     */
    public Principal[] login(AuthInfo authInfo) {
    	try {
            // The reply is expected as a raw Vector. A null reply is returned as null before
            // toArray, which would otherwise throw a NullPointerException.
            Vector pV = (Vector) client.sendService("LoginService", authInfo);
            if(pV==null) //A null result, cannot be converted
                return null;
            Principal[] p = (Principal[]) pV.toArray(new Principal[0]);
            return p;
    	}catch(ServiceException e){
            e.printStackTrace();
        }
        return null;
    }

    public User[] listUser(String groupName, String positionName) {
    	// The group and position names travel together in one MemberQuery; the field name postion
    	// is the one MemberQuery declares.
    	MemberQuery query = new MemberQuery();
    	query.group = groupName;
    	query.postion = positionName;
    	try{
            return (User[]) client.sendService("PositionMembers",query);
    	}catch(ServiceException e){
    		// Returning an empty array on failure lets callers loop over the result without a null
    		// check.
    		return new User[0];
    	}
    }

	public UserLoginCredential validateUserLoginTicket(String ticket) {
		// A null ticket is rejected locally, so the service is never asked about it.
		if(ticket == null){
			return null;
		}
		try{
			return (UserLoginCredential)client.sendService("ValidUserLoginTicket",ticket);
		}catch(ServiceException e){
			return null;
		}
	}
}
