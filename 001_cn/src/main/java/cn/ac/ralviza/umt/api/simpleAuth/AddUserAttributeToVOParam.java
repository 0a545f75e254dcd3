package cn.ac.ralviza.umt.api.simpleAuth;

import java.util.HashMap;

/**
 * add attribute add to vo param
 */
public class AddUserAttributeToVOParam {
	
	/**
	 * VO Name
	 */
    public  String voName;
    
    /**
	 * Operator
	 */
    public  String operator;
    
    private HashMap<String,Boolean> attributes = new HashMap<String,Boolean>();
    
    /**
     * add attribute
     * @param attrName attribute name
     * @param mustFill must fill
     */
    public void addAttributeAddToVO(String attrName,boolean mustFill){
    	// Null names are ignored. Adding a name again overwrites its must-fill flag.
    	if(attrName == null) return;
    	attributes.put(attrName, mustFill);
    }
    
    /**
     * Get all of attribute names
     * @return all of attribute names
     */
    public String[] getAttributeNames(){
    	// The order follows HashMap iteration, not the order the names were added.
    	return attributes.keySet().toArray(new String[0]);
    }
    
    /**
     * attribute must fill
     * @param attrName attribute name
     * @return must fill
     */
    public boolean isMustFill(String attrName){
    	// A name never added makes get return null, and unboxing that null throws
    	// NullPointerException.
    	return attributes.get(attrName);
    }
}
