/*
 * Extends AuthenticateManager with a lookup of users by group name and position name.
 */
package cn.ac.ralviza.umt.api.simpleAuth;

import cn.ac.ralviza.umt.user.User;
import cn.mirarix.simpleAuth.client.AuthenticateManager;

public interface AuthManagerExtend extends AuthenticateManager {
	/**
	 * 根据组织获取和职责获取用户列表
	 * @param groupname
	 * @param positionName
	 * @return
	 */
	public User[] listUser(String groupname,String positionName);
}
