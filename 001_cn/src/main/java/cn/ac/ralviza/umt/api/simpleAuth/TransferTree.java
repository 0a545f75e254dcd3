package cn.ac.ralviza.umt.api.simpleAuth;

import cn.ac.ralviza.umt.tree.AbstractNode;
import cn.ac.ralviza.umt.tree.GroupTree;
import cn.ac.ralviza.umt.user.Group;
import cn.ac.ralviza.umt.user.Position;
import cn.ac.ralviza.umt.user.User;

import java.util.ArrayList;

/**
 * The flat form of a group tree that travels between server and client: its groups, positions and
 * users, and each parent-child link by node type and name. Converter fills it; toTree rebuilds the
 * tree.
 */
public class TransferTree {
	private ArrayList<Group> groups = new ArrayList<Group>();
	private ArrayList<Position> positions = new ArrayList<Position>();
	private ArrayList<User> users = new ArrayList<User>();
	/**
	 * Each edge is {parent type, parent name, child type, child name}.
	 */
	private ArrayList<String[]> edges = new ArrayList<String[]>();

	public void addGroup(Group group) {
		groups.add(group);
	}

	public void addPosition(Position position) {
		positions.add(position);
	}

	public void addUser(User user) {
		users.add(user);
	}

	public void addEdge(String parentType, String parentName, String childType, String childName) {
		edges.add(new String[] { parentType, parentName, childType, childName });
	}

	/**
	 * Copies the nodes and links of another transfer tree into this one.
	 */
	public void addAll(TransferTree other) {
		groups.addAll(other.groups);
		positions.addAll(other.positions);
		users.addAll(other.users);
		edges.addAll(other.edges);
	}

	/**
	 * Builds a GroupTree: VO first, since GroupTree hangs every new node under it, then the nodes,
	 * then each link through GroupTree's own methods. The root is left for the caller to set.
	 */
	public GroupTree toTree() {
		GroupTree tree = new GroupTree();
		Group vo = new Group();
		vo.setGroupID(1);
		vo.setName("VO");
		for (Group group : groups) {
			if ("VO".equals(group.getName())) {
				vo = group;
			}
		}
		tree.newGroupNode(vo);
		for (Group group : groups) {
			tree.newGroupNode(group);
		}
		for (Position position : positions) {
			tree.newPositionNode(position);
		}
		for (User user : users) {
			tree.newUserNode(user);
		}
		for (String[] edge : edges) {
			if (AbstractNode.NODE_GROUP.equals(edge[0])) {
				if (AbstractNode.NODE_GROUP.equals(edge[2])) {
					tree.addSubGroup(edge[1], edge[3]);
				} else if (AbstractNode.NODE_POSITION.equals(edge[2])) {
					tree.addGroupPosition(edge[1], edge[3]);
				} else if (AbstractNode.NODE_USER.equals(edge[2])) {
					tree.addGroupMember(edge[1], edge[3]);
				}
			} else if (AbstractNode.NODE_POSITION.equals(edge[0])) {
				tree.addPositionMember(edge[1], edge[3]);
			}
		}
		return tree;
	}
}
