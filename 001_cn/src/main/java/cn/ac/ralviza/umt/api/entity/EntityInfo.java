package cn.ac.ralviza.umt.api.entity;

/**
 * A permission by its name and the type of object it applies to. The server fills the two display
 * fields: the permission's description and the name of the object type.
 */
public class EntityInfo {
	private String name;
	private String objectType;
	private String nameDisplay;
	private String objectTypeDisplay;

	public EntityInfo(String name, String objectType) {
		this.name = name;
		this.objectType = objectType;
	}

	public String getName() {
		return name;
	}

	public String getObjectType() {
		return objectType;
	}

	public String getNameDisplay() {
		return nameDisplay;
	}

	public void setNameDisplay(String nameDisplay) {
		this.nameDisplay = nameDisplay;
	}

	public String getObjectTypeDisplay() {
		return objectTypeDisplay;
	}

	public void setObjectTypeDisplay(String objectTypeDisplay) {
		this.objectTypeDisplay = objectTypeDisplay;
	}
}
