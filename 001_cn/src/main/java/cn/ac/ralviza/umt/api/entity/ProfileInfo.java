package cn.ac.ralviza.umt.api.entity;

/**
 * One extended attribute of a user: its name and the user's value.
 */
public class ProfileInfo {
	private String name;
	private String value;

	public ProfileInfo(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
