/*
 * Holds an application's name and description, set once in the constructor and then only read.
 */
package cn.ac.ralviza.umt.api.vo;

/**
 * An application of a VO.
 */
public class AppInfo {
	private String name;
	private String description;

	public AppInfo(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
