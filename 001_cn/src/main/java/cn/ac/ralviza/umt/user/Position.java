package cn.ac.ralviza.umt.user;

/**
 * A position of a group. The group id is -1 until known; PositionNode.getPosition fills it from
 * the parent group.
 */
public class Position {
	private int positionID;
	private String name;
	private String groupName;
	private int groupID = -1;

	public int getPositionID() {
		return positionID;
	}

	public void setPositionID(int positionID) {
		this.positionID = positionID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}
}
