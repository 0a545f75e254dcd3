package cn.ac.ralviza.umt.api.simpleAuth;

import cn.ac.ralviza.umt.api.entity.UserAttributeInfo;

import java.util.HashMap;

/**
 * create user attributes 
 */
public class CreateUserAttributeParam {
	
	/**
	 * VO Name
	 */
    public  String               voName;
   
    /**
     * Operator name
     */
    public  String               operator;
    
    private HashMap<String, UserAttributeInfo> profiles = new HashMap<String,UserAttributeInfo>();
    
    /**
     * The three maps share keys: every name in profiles also has an entry in mustFills and
     * isAddToVos.
     */
    private HashMap<String, Boolean> mustFills = new HashMap<String,Boolean>();
    private HashMap<String,Boolean> isAddToVos = new HashMap<String,Boolean>();

    /**
     * add new User Attribute Information
     * @param info attribute information
     * @param isAddToVO whether to add to the virtual organization
     * @param mustFill whether must fill user profile
     */
    public void addNewAttributeToCreate(UserAttributeInfo info,boolean isAddToVO,boolean mustFill){
    	// Null info or a null name is ignored. Adding the same name again replaces the info and
    	// both flags together.
    	if(info == null) return;
    	String name = info.getName();
    	if(name != null){
        	profiles.put(name, info);
        	isAddToVos.put(name,isAddToVO);
        	mustFills.put(name,mustFill);
    	}
    }
    
    /**
     * According to the attribute name of acquisition attributes and information
     * @param name attribute name
     * @return User information attribute description
     */
    public UserAttributeInfo getUserAttributeInfo(String name){
    	return profiles.get(name);
    }
    
    /**
     * Gets user attribute information for all of attribute
     * @return UserAttributeInfo[]  All of the user attributes
     */
    public UserAttributeInfo[]  getAllUserAttributeInfos(){
    	// The order follows HashMap iteration.
    	return profiles.values().toArray(new UserAttributeInfo[0]);
    }
    
    /**
     * Whether to add the attribute to the virtual organization
     * @param name attribute name
     * @return Whether to add the attribute to the virtual organization
     */
    public boolean isAddToVO(String name){
    	// A name never added makes get return null, and unboxing it throws NullPointerException.
    	// The same holds for isMustFillIfAddToVo.
    	return isAddToVos.get(name);
    }
    
    /**
     * Whether to add to the virtual organization, must fill
     * @param name  attribute name
     * @return Whether to add to the virtual organization, must fill
     */
    public boolean isMustFillIfAddToVo(String name){
    	return mustFills.get(name);
    }
}
