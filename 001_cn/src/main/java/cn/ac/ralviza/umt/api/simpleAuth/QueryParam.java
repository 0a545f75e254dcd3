/*
 * Holds account names and requested attribute names for QueryUserInfo.
 */
package cn.ac.ralviza.umt.api.simpleAuth;

public class QueryParam {
	public String[] usernames;
	public String[] reqAttrs;

	public QueryParam() {
	}
}
