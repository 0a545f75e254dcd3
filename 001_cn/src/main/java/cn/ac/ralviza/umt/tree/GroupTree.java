/*
 * Holds an in-memory graph of groups, positions and users, each kind indexed by name in its own
 * map, and keeps those maps and the nodes' parent/child links in step as members, subgroups and
 * positions are added, renamed and removed. Every public method is synchronized on the tree, so
 * the maps and links change under one lock. A group named "VO" is the common parent: newUserNode
 * and newGroupNode attach each new node to it, so it must be created first. Queries either walk
 * links upward, as getUserParents does, or scan the maps, and checkCircle tests proposed subgroup
 * edges against a graph built from the root.
 */
package cn.ac.ralviza.umt.tree;

import cn.ac.ralviza.umt.format.TopoGraphBuilder;
import cn.ac.ralviza.umt.user.Group;
import cn.ac.ralviza.umt.user.Position;
import cn.ac.ralviza.umt.user.User;
import cn.ac.ralviza.umt.utils.TopoGraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class GroupTree {
	/**
	 * Keyed by group name; updateGroup re-keys an entry when its group is renamed.
	 */
	protected HashMap<String, GroupNode> groups = new HashMap<String, GroupNode>();
	/**
	 * Keyed by "groupName.positionName", the same string PositionNode.getName builds, so an
	 * entry's key changes whenever its owning group is renamed.
	 */
	protected HashMap<String, PositionNode> positions = new HashMap<String, PositionNode>();
	/**
	 * Keyed by username; changeUserName re-keys an entry.
	 */
	protected HashMap<String, UserNode> users = new HashMap<String, UserNode>();
	/**
	 * Start node for whole-graph visits such as checkCircle; it is set only through setRootNode.
	 */
	protected Node root;

	public synchronized GroupNode getGroupByName(String name) {
		return groups.get(name);
	}

	public synchronized PositionNode getPositionByName(String name) {
		return positions.get(name);
	}

	public synchronized UserNode getUserNodeByName(String name) {
		return users.get(name);
	}

	public synchronized void removeUser(String username) {
		UserNode user = getUserNodeByName(username);
		if (user == null) return;
		// Iterates a copy of the parent list, so removeChild calls that change the user's links
		// cannot disturb the loop; an unknown username is a no-op.
		Collection<Node> parents = new ArrayList<Node>(user.getParents());
		for (Node parent : parents) {
			parent.removeChild(user);
		}
		users.remove(user.getName());
	}

	public synchronized void updateUser(String username, String displayName) {
		UserNode user = getUserNodeByName(username);
		if (user != null) {
			// Only the display name changes, so the map key, which is the username, stays valid.
			user.getUser().setName(displayName);
		}
	}

	public synchronized void updateGroup(String groupname, String newName, String desc) {
		GroupNode group = getGroupByName(groupname);
		if (group != null) {
			group.getGroup().setName(newName);
			group.getGroup().setDescription(desc);
			// The entry is re-keyed under the new name; lookups by the old name return null
			// afterwards.
			groups.remove(groupname);
			groups.put(group.getGroup().getName(), group);
			// Positions directly under the group carry the group name in their key, so each is
			// removed under its old key, given the new group name and stored again: renaming group
			// "A" to "B" turns "A.lead" into "B.lead".
			Collection<Node> nodes = group.getChildren();
			for (Node node : nodes) {
				if (node instanceof PositionNode) {
					PositionNode p = (PositionNode) node;
					positions.remove(p.getName());
					p.getPosition().setGroupName(newName);
					positions.put(p.getName(), p);
				}
			}
		}
	}

	public synchronized void updateGroupDesc(String groupname, String desc) {
		GroupNode group = getGroupByName(groupname);
		if (group != null) {
			group.getGroup().setDescription(desc);
		}
	}

	public synchronized void removeGroup(String groupname) {
		GroupNode group = getGroupByName(groupname);
		if (group != null) {
			// Unlinks the group from every parent first, working on copies because removeChild and
			// removeParent change these collections.
			Collection<Node> nodes = new ArrayList<Node>(group.getParents());
			for (Node node : nodes) {
				node.removeChild(group);
			}
			nodes = new ArrayList<Node>(group.getChildren());
			for (Node node : nodes) {
				if (node instanceof PositionNode) {
					PositionNode p = (PositionNode) node;
					// A position is keyed by its group's name, so it goes with the group: its
					// users are detached from it and it leaves the position index.
					p.detachUser();
					positions.remove(p.getName());
				}
				// Users and subgroups stay in the tree; only their link to this group is cut.
				node.removeParent(group);
			}
			groups.remove(group.getName());
		}
	}

	public synchronized void addGroupMember(String groupname, String username) {
		// Adding to "VO" is skipped; newUserNode already links each new user there.
		if (!"VO".equals(groupname)) {
			GroupNode group = getGroupByName(groupname);
			UserNode node = getUserNodeByName(username);
			if (group != null && node != null) {
				// Both directions are set explicitly here: the child on the group and the parent
				// on the user.
				group.addChild(node);
				node.addParent(group);
			}
		}
	}

	/**
	 * Returns every ancestor of the user: the groups and positions it hangs under, their parents,
	 * and so on upward. Results are keyed by name, so an ancestor reached by several paths appears
	 * once; an unknown user gives an empty collection.
	 */
	public synchronized Collection<Node> getUserParents(String username) {
		Node user = getUserNodeByName(username);
		HashMap<String, Node> nodes = new HashMap<String, Node>();
		if (user != null) {	
			traverseParent(nodes, user);
		} 
		return nodes.values();		
	}

	/**
	 * Depth-first walk up the parent links, recording each parent before recursing into its own
	 * parents.
	 */
	private void traverseParent(HashMap<String, Node> nodes, Node current) {
		Collection<Node> parents = current.getParents();
		if(parents != null){
			for (Node node : parents) {
				nodes.put(node.getName(), node);
				traverseParent(nodes, node);
			}
		}
	}

	public synchronized void addPositionMember(String posname, String username) {
		PositionNode pos = getPositionByName(posname);
		UserNode node = getUserNodeByName(username);
		if (pos != null) {
			pos.addChild(node);
		}
	}

	public synchronized void addSubGroup(String parentGroup, String subGroup) {
		GroupNode parent = getGroupByName(parentGroup);
		GroupNode subgroup = getGroupByName(subGroup);
		if (parent != null) {
			parent.addChild(subgroup);
		}
	}

	public synchronized void removePositionMember(String posname, String username) {
		PositionNode pos = getPositionByName(posname);
		UserNode node = getUserNodeByName(username);
		if (pos != null) {
			pos.removeChild(node);
		}
	}

	public synchronized void removeSubGroup(String groupName, String child) {
		GroupNode parent = getGroupByName(groupName);
		GroupNode childnode = getGroupByName(child);
		if (parent != null && childnode != null) {
			parent.removeChild(childnode);
		}
	}

	public synchronized void addGroupPosition(String groupName, String posname) {
		GroupNode node = getGroupByName(groupName);
		PositionNode pos = getPositionByName(posname);
		if (node != null) {
			node.addChild(pos);
		}
	}

	/**
	 * Cuts the user from the group and from every position directly under it, also removing each
	 * such position from the user's parents; positions in subgroups are left alone.
	 */
	public synchronized void removeGroupMember(String groupName, String user) {
		GroupNode parent = getGroupByName(groupName);
		UserNode node = getUserNodeByName(user);
		if (parent != null && node != null) {
			parent.removeChild(node);
			Collection<Node> cNodes = parent.getChildren();
			for (Node nd : cNodes) {
				if (nd instanceof PositionNode) {
					nd.removeChild(node);
					node.getParents().remove(nd);
				}
			}
		}
	}

	/**
	 * Walks upward from gNode, removing the user from the positions of each group on the way. The
	 * walk stops at a group named "vo" in any letter case, and at a group that lists the user as a
	 * direct child, so positions there are kept. Each GroupNode parent is visited recursively.
	 */
	public synchronized void removeUserFormParentPosition(GroupNode gNode,UserNode uNode){
		if(gNode == null||uNode==null)
			return;
		if(gNode.getName().equalsIgnoreCase("vo")){
			return;
		}
		Collection<Node> cNodes = gNode.getChildren();
		Collection<Node> pNodes = gNode.getParents();
		if(cNodes.contains(uNode))
			return;
		for(Node nd:cNodes){
			if(nd instanceof PositionNode){
				nd.removeChild(uNode);
				uNode.getParents().remove(nd);
			}
		}
		for(Node nd:pNodes){
			if(nd instanceof GroupNode){
				removeUserFormParentPosition((GroupNode)nd,uNode);
			}
		}
	}
	/**
	 * Positions are looked up by the composite key, so posName is the bare position name: group
	 * "A" with posName "lead" gives "A.lead".
	 */
	public synchronized void removePosition(String groupName, String posName) {
		GroupNode parent = getGroupByName(groupName);
		PositionNode pos = getPositionByName(groupName + "." + posName);
		if (parent != null) {
			parent.removeChild(pos);
		}
		if (pos != null) {
			// PositionNode.removeParent also unlinks the position's users before it drops the
			// group link.
			pos.removeParent(parent);
			positions.remove(pos.getName());
		}
	}

	/**
	 * type must be exactly "group", "position" or "user"; any other value yields null.
	 */
	public synchronized Node getNodeByName(String name, String type) {
		if ("group".equals(type)) {
			return groups.get(name);
		} else if ("position".equals(type)) {
			return positions.get(name);
		} else if ("user".equals(type)) {
			return users.get(name);
		}
		return null;
	}

	public synchronized  Node getRootNode() {
		return root;
	}

	public synchronized  UserNode newUserNode(User user) {
		// Returns the existing node for a known username, so repeated calls neither create
		// duplicates nor relink the user to "VO".
		UserNode node = users.get(user.getUsername());
		if (node == null) {
			node = new UserNode(user);
			users.put(user.getUsername(), node);
			addToVO(node);
		}
		return node;
	}

	/**
	 * The "VO" group must already be registered; otherwise getGroupByName returns null and the
	 * addChild call fails.
	 */
	private synchronized  void addToVO(Node node) {
		GroupNode vonode = getGroupByName("VO");
		vonode.addChild(node);
	}

	public synchronized  GroupNode newGroupNode(Group group) {
		GroupNode node = groups.get(group.getName());
		if (node == null) {
			node = new GroupNode(group);
			groups.put(group.getName(), node);
			// "VO" is never added as its own child.
			if (!"VO".equals(group.getName())) {
				addToVO(node);
			}
		}
		return node;
	}

	public synchronized  PositionNode newPositionNode(Position pos) {
		// Builds the same key as PositionNode.getName, so later lookups by that name find this
		// node.
		String posName = pos.getGroupName()+"."+pos.getName();
		PositionNode node = positions.get(posName);
		if (node == null) {
			node = new PositionNode(pos);
			positions.put(posName, node);
		}
		return node;
	}

	public synchronized  void setRootNode(Node node) {
		root = node;
	}

	/**
	 * The result is aligned with the input: names[i] belongs to groupids.get(i), or is null when
	 * no group has that ID. Every group is compared with every ID.
	 */
	public synchronized  String[] getGroupNames(ArrayList<Integer> groupids) {
		String[] names = new String[groupids.size()];
		for (GroupNode node : groups.values()) {
			for (int i = 0; i < names.length; ++i) {
				if (node.getGroup().getGroupID() == groupids.get(i)) {
					names[i] = node.getGroup().getName();
				}
			}
		}
		return names;
	}

	public synchronized  String[] getGroupNames(int[] groupids) {
		String[] names = new String[groupids.length];
		for (GroupNode node : groups.values()) {
			for (int i = 0; i < groupids.length; ++i) {
				if (node.getGroup().getGroupID() == groupids[i]) {
					names[i] = node.getGroup().getName();
				}
			}
		}
		return names;
	}

	/**
	 * Linear scan over all groups; returns an empty string, not null, when the ID is unknown.
	 */
	public synchronized  String getGroupName(int groupid) {
		for(GroupNode node:groups.values()){
			if(node.getGroup().getGroupID()==groupid)
				return node.getGroup().getName();
		}
		return "";
	}

	/**
	 * Reports whether edges from groupName to each child would make the group graph cyclic. The
	 * graph is rebuilt from the root on every call and only that temporary graph receives the new
	 * edges, so the tree is unchanged. The root must be set.
	 */
	public synchronized  boolean checkCircle(String groupName, String[] childGroupNames) {
		TopoGraphBuilder builder = new TopoGraphBuilder();
		getRootNode().accept(null, builder);
		TopoGraph graph = builder.getGraph();
		for (String child : childGroupNames) {
			graph.addEdge(groupName, child);
		}
		graph.sort();
		return graph.hasCircle();
	}

	/**
	 * Updates the stored user's username and name in place, then moves the map entry from oldName
	 * to the new username; an unknown oldName is a no-op.
	 */
	public synchronized void changeUserName(String oldName, User u) {
		UserNode node = users.get(oldName);
		if (node != null) {
			node.getUser().setUsername(u.getUsername());
			node.getUser().setName(u.getName());
			users.remove(oldName);
			users.put(node.getUser().getUsername(), node);
		}
	}

	/**
	 * Lists groups that are neither direct parent nor direct child groups of groupname, kept only
	 * if their name contains nameFilter (case-sensitive). A null or empty filter keeps all and an
	 * unknown group gives an empty list; filter "lab" keeps "biolab" but not "Lab2".
	 */
	public synchronized  ArrayList getNotRelatedGroup(String groupname, String nameFilter) {
		GroupNode group = getGroupByName(groupname);
		ArrayList<GroupNode> notRelateGroups = new ArrayList<GroupNode>();
		if (group != null) {
			HashSet<String> relates = new HashSet<String>();
			Collection<Node> children = group.getChildren();
			for (Node node : children) {
				if (node instanceof GroupNode) {
					relates.add(node.getName());
				}
			}
			Collection<Node> parents = group.getParents();
			for (Node node : parents) {
				if (node instanceof GroupNode) {
					relates.add(node.getName());
				}
			}
			Collection<GroupNode> candidates = groups.values();
			for (GroupNode g : candidates) {
				String groupName = g.getName();
				if (!relates.contains(groupName)) {
					if (nameFilter == null || nameFilter.equals("")) {
						notRelateGroups.add(g);
					} else if (groupName.indexOf(nameFilter) >= 0) {
						notRelateGroups.add(g);
					}
				}
			}
			return notRelateGroups;
		}
		return notRelateGroups;
	}

	/**
	 * Returns a copy of the groups, so callers can iterate it outside the tree's lock.
	 */
	public synchronized  Collection<GroupNode> getAllGroupNode() {
		return new ArrayList<GroupNode>(groups.values());
	}
}
