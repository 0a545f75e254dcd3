package cn.ac.ralviza.umt.api.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Encapsulating all of virtual organization's user attribute information
 */
public class VOUserAttributeValuesInfo implements Serializable {
	private String voName;
	private  String userName;
	private HashMap<String,String> paramValues = new HashMap<String,String>();
	
	/**
	 * Add value
	 * @param attrName attribute name
	 * @param attrValue attribute value
	 */
	public void addAttributeValue(String attrName,String attrValue){
		// A null attribute name is dropped silently. A repeated name replaces the earlier value,
		// and a null value is stored as given.
		if(attrName != null){
			paramValues.put(attrName, attrValue);
		}
	}
	
	/**
	 * Gets all user attribute values
	 * @return All user attribute values
	 */
	public HashMap<String,String> getAtributeValues(){
		// Returns the internal map itself, so changes made through it alter this object.
		return paramValues;
	}

	/**
	 * Get the VO name
	 * @return the VO name
	 */
	public String getVoName() {
		return voName;
	}

	/**
	 * Sets the VO name
	 * @param voName VO name
	 */
	public void setVoName(String voName) {
		this.voName = voName;
	}

	/**
	 * Gets the user name
	 * @return user name
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Sets the user name
	 * @param userName user name
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
