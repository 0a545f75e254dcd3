package cn.mirarix.simpleAuth;

/**
 * A group the user belongs to, or one entry of the group list: the group name and its id.
 */
public class GroupPrincipal extends Principal {

	private static final long serialVersionUID = -6051806395813370734L;

	public GroupPrincipal(String groupName, String groupId) {
		super(groupName, groupId);
	}
}
