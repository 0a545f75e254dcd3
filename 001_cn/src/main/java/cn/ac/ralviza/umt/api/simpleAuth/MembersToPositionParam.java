package cn.ac.ralviza.umt.api.simpleAuth;

/**
 * User to Position Param
 */
public class MembersToPositionParam {
	
	/**
	 * Group name
	 */
    public  String     groupName;
    
    /**
     * Position name
     */
    public  String     positonName; //position
    
    /**
     * member user names
     */
    public  String[]   memberUserNames;
    
    /**
     * Operator name
     */
    public  String     operator;
}
