/*
 * Carries the group and position names for the PositionMembers request.
 */
package cn.ac.ralviza.umt.api.simpleAuth;

/**
 * 获取组成员时，用于传递查询参数
 * 
 */
public class MemberQuery {
	/** 组织名 */
	public String group;
	/** 职责名 */
	public String postion;
	public MemberQuery()
	{	
	}
}
