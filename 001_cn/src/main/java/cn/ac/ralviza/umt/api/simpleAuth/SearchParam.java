/*
 * A user search parameter of name, value and required attribute names, sent to QueryUser.
 */
package cn.ac.ralviza.umt.api.simpleAuth;

/**
 * 描述一个用户搜索参数
 * 
 */
public class SearchParam {
	public String name;
	public String value;
	public String[] requiredAttributes;
	public static final String EMAIL = "EMAIL";
	public static final String USER_NAME = "USER_NAME";
	public static final String TRUE_NAME = "TRUE_NAME";
}
