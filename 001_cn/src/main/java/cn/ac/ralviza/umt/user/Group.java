/*
 * A plain holder for a group's id, name and description; the database actions fill it through
 * setters and TransferTree reads it by name.
 */
package cn.ac.ralviza.umt.user;

/**
 * A group of the organisation. VO, the root, has id 1.
 */
public class Group {
	private int groupID;
	private String name;
	private String description;

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
