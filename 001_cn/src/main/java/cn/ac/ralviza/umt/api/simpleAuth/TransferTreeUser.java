package cn.ac.ralviza.umt.api.simpleAuth;

import cn.ac.ralviza.umt.api.entity.ProfileInfo;
import cn.ac.ralviza.umt.tree.GroupTree;

import java.util.HashMap;

/**
 * 
 * Group tree encapsulates information to and from the user describes the structure
 *
 */
public class TransferTreeUser extends TransferTree {
	/**
	 * User profile <User name -> <Property Names -> property information>>
	 */
	private HashMap<String,HashMap<String,ProfileInfo>> userProfiles;
	private GroupTree tree;
	/**
	 * Gets the user profile <User name -> <Property Names -> property information>>
	 * @return userProfiles
	 */
	public HashMap<String, HashMap<String, ProfileInfo>> getUserProfiles() {
		return userProfiles;
	}
	/**
	 * Sets the user profile <User name -> <Property Names -> property information>>
	 * @param userProfiles  <User name -> <Property Names -> property information>>
	 */
	public void setUserProfiles(HashMap<String, HashMap<String, ProfileInfo>> userProfiles) {
		this.userProfiles = userProfiles;
	}
	/**
	 * Obtain information from the node is returned from the group tree object
	 * @return the group tree, built on first access
	 */
	public GroupTree getTree(){
		// The tree is built from the transfer data on the first call and cached. Later calls
		// return the same object, so changes made to it, such as a new root, persist.
		if(tree == null)
			tree = this.toTree();
		return tree;
	}
	
	/**
	 * Set up a group tree
	 * @param tree the group tree
	 */
	public void setTree(GroupTree tree){
		// Replaces the cached tree. Passing null makes the next getTree rebuild it from the
		// transfer data.
		this.tree = tree;
	}
}
