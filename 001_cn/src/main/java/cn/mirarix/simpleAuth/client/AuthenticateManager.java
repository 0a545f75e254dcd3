/*
 * Lookup and login operations used by clients: logging in, fetching a user or their director,
 * listing groups and group members, and checking an application user. Implementations in this
 * package signal any failure by returning null.
 */
package cn.mirarix.simpleAuth.client;

import cn.mirarix.simpleAuth.AuthInfo;
import cn.mirarix.simpleAuth.GroupPrincipal;
import cn.mirarix.simpleAuth.Principal;
import cn.mirarix.simpleAuth.UserPrincipal;

public interface AuthenticateManager {
	public Principal[] login(AuthInfo user) ;
	public UserPrincipal getDirector(String username);
	public GroupPrincipal[] listAllGroup();
	public UserPrincipal getUser(String username);
	public UserPrincipal[] listUser(String groupName);
	public String ValidateAppUser(String appusername, String appuserpass);
}
