/*
 * Finds groups, positions and users under a starting group whose text contains a keyword, ignoring
 * case. searchEntity sets up three result lists and three visited lists, lets searchInTree walk
 * the start group's children, and its subgroups when searchChild is true, then sorts each result
 * list. Results are node names, so positions appear as "group.position". The visited lists make
 * each node count once even when several groups lead to it.
 */
package cn.ac.ralviza.umt.tree;

import java.util.ArrayList;
import java.util.Collections;

public class SearchEntity {
	public static final int GROUP_ORDER = 0;
	public static final int POSITION_ORDER = 1;
	public static final int USER_ORDER = 2;
	public ArrayList<String>[] searchEntity(Boolean[] searchEntityType, Boolean searchChild, String startGroup, String keyword) {
		// Indexed by the *_ORDER constants: 0 for groups, 1 for positions, 2 for users.
		ArrayList[] result = new ArrayList[3];
		ArrayList groups = new ArrayList(); 
		ArrayList users = new ArrayList();
		ArrayList positions = new ArrayList();
		result[GROUP_ORDER] = groups;
		result[POSITION_ORDER] = positions;
		result[USER_ORDER] = users;		

		ArrayList groupsSearched = new ArrayList();
		ArrayList usersSearched = new ArrayList();
		ArrayList positionsSearched = new ArrayList();
		
		GroupTree tree = DBGroupTree.getGroupTree();
		GroupNode gn = tree.getGroupByName(startGroup);
		if (gn != null) {
			searchInTree(searchEntityType, searchChild, gn, keyword, groups, users, positions, groupsSearched, usersSearched, positionsSearched);
		}
		
		Collections.sort(groups);
		Collections.sort(users);
		Collections.sort(positions);
	
		return result;
	}

	void searchInTree(Boolean[] searchEntityType, 
							Boolean searchChild, 
							GroupNode gn, 
							String keyword, 
							ArrayList groups, ArrayList users, ArrayList positions, 
							ArrayList groupsSearched, ArrayList usersSearched, ArrayList positionsSearched) {
		if (gn == null) return;
	
		// A null keyword becomes empty, and since indexOf("") is 0 every entity then matches.
		// Uppercasing both sides makes matching case-insensitive, so "lab" finds "BioLab".
		keyword = clean(keyword);
		keyword = keyword.toUpperCase();
		
		boolean searchGroup = true;
		boolean searchPosition = true;
		boolean searchUser = true;
		
		// A null array or one shorter than three leaves all kinds enabled; otherwise each flag is
		// read by its order index.
		if (searchEntityType != null 
				&& searchEntityType.length >= 3) {
			searchGroup = searchEntityType[GROUP_ORDER];
			searchPosition = searchEntityType[POSITION_ORDER];
			searchUser = searchEntityType[USER_ORDER];
		}
		
		String s1 = "";
		String s2 = "";
		String sIndex = gn.getName();
		// The group being walked is itself tested, by name or description, when groups are
		// searched.
		if (searchGroup && !groupsSearched.contains(sIndex)) {
			// the group has not been searched.
			s1 = clean(gn.getGroup().getName()).toUpperCase();
			s2 = clean(gn.getGroup().getDescription()).toUpperCase();
			if (s1.indexOf(keyword) >= 0 || s2.indexOf(keyword) >= 0) {
				groups.add(sIndex);
			}
			groupsSearched.add(sIndex);
		}
		
		for(Node nd: gn.getChildren()) {
			if (nd instanceof GroupNode) {
				if (searchChild) {
					searchInTree(searchEntityType, searchChild, (GroupNode) nd, keyword, groups, users, positions, groupsSearched, usersSearched, positionsSearched);
				}
			} else if (nd instanceof UserNode) {
				if (searchUser) {
					sIndex = nd.getName();
					if (!usersSearched.contains(sIndex)) {
						s1 = clean(((UserNode) nd).getUser().getUsername()).toUpperCase();
						s2 = clean(((UserNode) nd).getUser().getTruename()).toUpperCase();
						if (s1.indexOf(keyword) >= 0 || s2.indexOf(keyword) >= 0) {
							users.add(sIndex);
						}
						usersSearched.add(sIndex);
					}
				}
			} else if (nd instanceof PositionNode) {
				if (searchPosition) {
					sIndex = nd.getName();
					if (!positionsSearched.contains(sIndex)) {
						// Only the bare position name is matched, not the group prefix stored in
						// the result.
						s1 = clean(((PositionNode) nd).getPosition().getName()).toUpperCase();
						if (s1.indexOf(keyword) >= 0) {
							positions.add(sIndex);
						}
						positionsSearched.add(sIndex);
					}
				}
			}
		}
	}

	protected String clean(String s) {
		if (s == null) {
			s ="";
		}
		return s;
	}
	
}
