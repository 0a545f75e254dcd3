package cn.ac.ralviza.umt.api.simpleAuth;

/**
 * delete group param
 */
public class DeleteGroupParam {
	
	/**
	 * delete group name
	 */
    public  String   groupName;
    
    /**
     * operator name
     */
    public  String   operator;
}
