package cn.ac.ralviza.umt.api.entity;

/**
 * What registering a user needs: the account, the display name and e-mail, and optionally the
 * group the new user joins.
 */
public class UserRegisterInfo {
	public String username;
	public String password;
	public String truename;
	public String email;
	public String groupName;
}
