package cn.ac.ralviza.umt.api.simpleAuth;

/**
 * create a group param
 */
public class CreateGroupParam {
    /**
     * Parent group name
     */
	public String  parentGroupName;
	
	/**
	 * new group name
	 */
    public  String groupName;
    
    /**
     * description
     */
    public String  description;
    
    /**
     * operator name
     */
    public String  operator;
}
