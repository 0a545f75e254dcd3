package cn.ac.ralviza.umt.api.vo;

/**
 * UMT中VO用户组相关的信息
 */
public class VOInfo {
	/**
	 * 设置所属用户组
	 * @param assignedGroup
	 */
	public void setAssignedGroup(String assignedGroup) {
		this.assignedGroup = assignedGroup;
	}

	/**
	 * 获取用户组名称
	 * @return
	 */
	public String getAssignedGroup() {
		return assignedGroup;
	}
	
	/**
	 * 设置VO名称
	 * @param voName
	 */
	public void setName(String voName) {
		this.name = voName;
	}
	
	/**
	 * VO的名称
	 * @return
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * 设置显示名称
	 * @param disp
	 */
	public void setDisplayName(String disp) {
		this.displayName = disp;
	}
	
	/**
	 * VO显示的名称 
	 * @return
	 */
	public String getDisplayName() {
		return this.displayName;
	}
	/**
	 * Plain holder with no checks; each field stays null until its setter is called.
	 */
	private String displayName;
	private String name;
	private String assignedGroup;
}
