package cn.mirarix.simpleAuth;

import java.io.Serializable;

/**
 * Asks for the tree below a group together with the named profile attributes of its users.
 */
public class TreeRequestInfo implements Serializable {

	private static final long serialVersionUID = -2542398402795326183L;

	private String groupName;
	private String[] profileName;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String[] getProfileName() {
		return profileName;
	}

	public void setProfileName(String[] profileName) {
		this.profileName = profileName;
	}
}
