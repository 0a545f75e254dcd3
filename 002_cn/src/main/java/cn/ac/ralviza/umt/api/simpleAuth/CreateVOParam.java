package cn.ac.ralviza.umt.api.simpleAuth;

/**
 * create a virtual organization param
 */
public class CreateVOParam {
	
	/**
	 * VO Name
	 */
    public  String    voName;
    
    /**
     * User display name
     */
    public  String    displayName;
    
    /**
     * description
     */
    public  String    description;
    
    /**
     * operator name
     */
    public  String    operator;
    
    /**
     * Whether to use an existing group binding
     */
    public  boolean   useExistGroup;
    
    /**
     * the bind group name
     */
    public  String    bindedGroupName;
}
