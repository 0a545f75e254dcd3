/*
 * Removes users from a group's positions when they are no longer members of that group or of any
 * group below it. Each removal deletes the database record first and then the link in the shared
 * tree. validateAllGroups checks every group except "VO"; validateThisAndParentGroups checks one
 * group and then the groups named by VisitParentGroup.
 */
package cn.ac.ralviza.umt.tree;

import cn.ac.ralviza.umt.actions.positions.DBDeleteUserPosition;
import cn.ac.ralviza.umt.database.Database;

import java.util.ArrayList;
import java.util.Collection;

public class ValidatePosAndUserConsistent {
	public void validateAllGroups() {
		GroupTree tree = DBGroupTree.getGroupTree();
		Collection<GroupNode> groupNodes = tree.getAllGroupNode();
		for (GroupNode gn : groupNodes) {
			if (!gn.getName().equals("VO")) {
				validateGroup(gn);
			}
		}
	}
	
	public void validateThisAndParentGroups(String child) {
		GroupTree tree = DBGroupTree.getGroupTree();
		GroupNode childGroup = tree.getGroupByName(child);
		if (childGroup == null) {
			return;
		}
		// validate this group
		validateGroup(childGroup);
		// validate parents
		VisitParentGroup vp = new VisitParentGroup();
		childGroup.accept(null, vp);
		ArrayList<String> parents = vp.getParents();
		GroupNode gn;
		for (String sg : parents) {
			gn = tree.getGroupByName(sg);
			if (gn != null 
					&& !gn.getName().equals("VO")) {
				validateGroup(gn);
			}
		}
	}
	
	public void validateGroup(GroupNode gn) {
		GroupTree tree = DBGroupTree.getGroupTree();
		Collection<Node> gChildren = gn.getChildren();
		for (Node nd : gChildren) {
			if (nd instanceof PositionNode) {
				Collection<Node> pChildren = nd.getChildren();
				
				// Stale users are collected first and removed in a second loop, so the position's
				// child collection is not changed while it is being iterated.
				ArrayList<Node> removeNode = new ArrayList<Node>();
				for (Node pd : pChildren) {
					if (pd instanceof UserNode) {
						if (!userExist((UserNode)pd, gn)) {
							removeNode.add(pd);
						}
					}
				}
				
				for (Node pd : removeNode) {
					if (pd instanceof UserNode) {
						try {
							UserNode und = (UserNode) pd;
							PositionNode pnd = (PositionNode) nd;
							// A failure is printed and that user is skipped; since the database
							// call comes first, a failed delete leaves the tree link in place.
							Database.perform(new DBDeleteUserPosition(
									pnd.getPosition().getPositionID(),
									und.getUser().getUserID()));
							tree.removePositionMember(pnd.getPosition().getGroupName() + "." + pnd.getPosition().getName(), und.getUser().getUsername());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
			}
		}
	}

	/**
	 * Matches by user ID, first among the group's direct users, then depth-first through its
	 * subgroups.
	 */
	private boolean userExist(UserNode un, GroupNode gn){
		Collection<Node> gChildren = gn.getChildren();
		// First level
		for (Node nd: gChildren) {
			if (nd instanceof UserNode) {
				UserNode und = (UserNode) nd;
				if (un.getUser().getUserID() == und.getUser().getUserID()) {
					return true;
				}
			}
		}
		// Sub level
		for (Node nd: gChildren) {
			if (nd instanceof GroupNode) {
				GroupNode gnd = (GroupNode) nd;
				if (userExist(un, gnd)) {
					return true;
				}
			}
		}
		return false;
	}

	


}
