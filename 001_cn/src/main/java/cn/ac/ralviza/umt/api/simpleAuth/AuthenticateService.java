/*
 * Implements authentication and directory queries by sending each request to a named remote
 * service through one ServiceClient built from the context. Most methods print a ServiceException
 * and return null. The listUser overload that takes a group and a position returns an empty array
 * instead. getUser makes no call and returns null.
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

/**
 * 负责用户验证，获取组织结构信息等功能。 使用时先在服务器端注册一个应用账号，使用该账号构造AuthenticateManager。
 */
public class AuthenticateService implements AuthManagerExtend {
	private ServiceClient client;

	/**
	 * 通过服务上下文初始化构造AuthenticateService
	 * 
	 * @param context
	 *            应用上下文
	 */
	public AuthenticateService(ServiceContext context) {
		client = new ServiceClient(context);
	}

	/**
	 * 验证应用账户用户是否正确，错误返回null
	 */
	public String ValidateAppUser(String appusername, String appuserpass) {
		PasswordInfo info = new PasswordInfo(appusername, appuserpass);
		try {
			return (String) client.sendService("ValidAppUser", info);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据用户ID获取其导师信息
	 */
	public UserPrincipal getDirector(String username) {
		UserPrincipal p = null;
		try {
			p = (UserPrincipal) client.sendService("GetDirector", username);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return p;
	}

	public UserPrincipal getUser(String username) {
		return null;
	}

	/**
	 * 获取所有组的名称和描述
	 */
	public GroupPrincipal[] listAllGroup() {
		try {
			ArrayList<GroupPrincipal> prins = (ArrayList<GroupPrincipal>) client
					.sendService("ListAllGroup", " ");
			return prins.toArray(new GroupPrincipal[0]);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取指定组的所有用户
	 * @param groupName
	 * @return
	 */
	public UserPrincipal[] listUser(String groupName) {
		try {
			ArrayList<UserPrincipal> prins = (ArrayList<UserPrincipal>) client
					.sendService("ListGroupUser", groupName);
			return prins.toArray(new UserPrincipal[0]);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 登录用户
	 */
	public Principal[] login(AuthInfo user) {
		try {
			Vector<Principal> prins = (Vector<Principal>) client.sendService(
					"LoginService", user);
			// A null reply yields null; otherwise the Vector's elements are copied into a new
			// Principal array.
			if (prins == null)
				return null;
			return prins.toArray(new Principal[0]);
		} catch (ServiceException e) {
		
			e.printStackTrace();
		}
		return null;
	}

	public User[] listUser(String groupname, String positionName) {
		// The group and position names travel in a MemberQuery, and the reply is cast directly to
		// User[].
		MemberQuery q=new MemberQuery();
		q.group=groupname;
		q.postion=positionName;
		try {
			return (User[])client.sendService("PositionMembers", q);
		} catch (ServiceException e) {
			// Failures here give an empty array without printing a stack trace, unlike the other
			// queries.
			return new User[0];			
		}		
	}
}
