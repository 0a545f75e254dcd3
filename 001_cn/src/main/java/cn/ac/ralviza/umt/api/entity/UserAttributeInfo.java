package cn.ac.ralviza.umt.api.entity;

/**
 * An extended user attribute to be created, known by its name.
 */
public class UserAttributeInfo {
	private String name;

	public UserAttributeInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
