package cn.ac.ralviza.umt.api.simpleAuth;

/**
 * user Add to the user group param
 */
public class MembersToGroupParam {
	
	/**
	 * Group name
	 */
    public  String     groupName;
    
    /**
     * member user names
     */
    public  String[]   memberUserNames;
    
    /**
     * Operator name
     */
    public  String     operator;
}
