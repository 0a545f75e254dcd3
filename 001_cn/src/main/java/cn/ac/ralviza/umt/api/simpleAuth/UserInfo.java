package cn.ac.ralviza.umt.api.simpleAuth;

import java.util.HashMap;

/**
 * User information
 */


public class UserInfo {
	/**
	 * Stays 0 until setUserid is called.
	 */
	private int userid;
    private HashMap<String,String> attrs = new HashMap<String, String>();
	
    /**
     * Set the user ID
     * @param userid user id
     */
    public void setUserid(int userid) {
		this.userid = userid;
	}
    
    /**
     * Gets the user ID
     * @return user id
     */
	public int getUserid() {
		return userid;
	}
	
	/**
	 * Put attribute name,  attribute value
	 * @param attrName attribute name
	 * @param attrValus attribute values
	 */
    public void put(String attrName,String attrValus){
        // A repeated name overwrites the earlier value.
        attrs.put(attrName, attrValus);
    }
    
    /**
     * Gets the attribute values of a user
     * @param attrName attribute name
     * @return  attribute values
     */
    public String get(String attrName){
        return attrs.get(attrName);
    }
    
    /**
     * Set all the attribute values
     * @param attrs Property Name and Attribute Value
     */
	public void setAttrs(HashMap<String, String> attrs) {
		// Keeps the caller's map itself rather than a copy. A null map makes later put and get
		// throw NullPointerException.
		this.attrs = attrs;
	}
	
	/**
	 * Gets all the attribute name and attribute value
	 * @return attribute name and attribute value
	 */
	public HashMap<String, String> getAttrs() {
		// Returns the internal map, so changes made through it alter this user.
		return attrs;
	}
}
