package cn.ac.ralviza.umt.tree;

import cn.ac.ralviza.umt.CLBException;
import cn.ac.ralviza.umt.actions.group.DBGetSubGroups;
import cn.ac.ralviza.umt.actions.group.DBListGroupPositionsByName;
import cn.ac.ralviza.umt.actions.group.DBListGroupUsersByName;
import cn.ac.ralviza.umt.actions.group.DBListNoGroupUsers;
import cn.ac.ralviza.umt.actions.group.DBRootGroup;
import cn.ac.ralviza.umt.actions.positions.DBGetAllPositions;
import cn.ac.ralviza.umt.actions.positions.DBGetPositionUsers;
import cn.ac.ralviza.umt.actions.user.DBListAllUsers;
import cn.ac.ralviza.umt.actions.user.DBListGroup;
import cn.ac.ralviza.umt.database.Database;
import cn.ac.ralviza.umt.user.Group;
import cn.ac.ralviza.umt.user.Position;
import cn.ac.ralviza.umt.user.User;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 将数据库中的组织结构加载到树状结构中。
 */
public class DBGroupTree {
	/**
	 * The tree is built once and shared until reload clears it.
	 */
	private static GroupTree _instance = null;
	private GroupTree tree;
	private HashMap<String, User> users;
	private HashMap<String, Position> positions;
	private HashMap<String, Group> groups;
	
	/**
	 * 重新加载
	 */
	public static void reload(){
		// Only drops the cached tree; the next getGroupTree call rebuilds it from the database.
		_instance = null;
	}
	
	/**
	 * Builds the whole tree rooted at the VO node on first use.
	 */
	public static GroupTree getGroupTree(){
		if(_instance==null){
			_instance = new GroupTree();
			DBGroupTree dbLoader = new DBGroupTree(_instance);
			dbLoader.load("VO",AbstractNode.NODE_GROUP);
		}
		return _instance;
	}
	
	/**
	 * 构造函数，
	 * @param tree 组织结构信息树
	 */
	public DBGroupTree(GroupTree tree){
		this.tree = tree;
	}
	
	/**
	 * 从数据库中加载指定的用户、用户组或职位
	 * @param nodename 结点的名称
	 * @param nodeType 结点的类型
	 * @return 更新后的组织结构信息树
	 */
	public GroupTree load(String nodename,String nodeType) {
		// A null name leaves the tree unchanged.
		if (nodename == null)return tree;
		Node node  = null;
		//当是用户组时
		if(AbstractNode.NODE_GROUP.equals(nodeType)){
			//VO用户组
			if("VO".equals(nodename)){
				Group vo = new Group();
				// VO is built here with ID 1 rather than read, matching the entry getGroup puts in
				// its cache.
				vo.setGroupID(1);vo.setName("VO");
				GroupNode root = tree.newGroupNode(vo);
				addPositions("VO", root);
				addVOGroups(root);
				addVOUsers(root);
				node = root;
			}else{
				//其他用户组
				node = loadGroup(nodename);
				tree.setRootNode(node);
			}
		}
		if (AbstractNode.NODE_POSITION.equals(nodeType)) {
			// The name is position.group, so "manager.dept" gives position manager in group dept;
			// a name without a dot throws ArrayIndexOutOfBoundsException.
			String[] names = nodename.split("\\.");
			node = loadPosition(names[0], names[1]);
		}
		if (AbstractNode.NODE_USER.equals(nodeType)) {
			node = loadUser(nodename);
		}
		// A node type that matches none of the three sets a null root.
		tree.setRootNode(node);
		return tree;
	}

	/**
	 * 为VO结点添加用户组结点
	 * @param parent 虚拟组织结点
	 */
	private void addVOGroups(GroupNode parent) {
		String[] subgroups = getRootGroup();
		traverseGroups(parent, subgroups);
	}

	/**
	 * 遍历用户组接点
	 * @param parent 父结点
	 * @param subgroups 子用户组的集合
	 */
	private void traverseGroups(GroupNode parent,String[] subgroups){
		// A failed or empty lookup adds no children.
		if (subgroups == null || subgroups.length == 0)return;
		ArrayList<Node> children = new ArrayList<Node>();
		for (String subgroup : subgroups) {
			GroupNode g = tree.newGroupNode(getGroup(subgroup));
			children.add(g);
			//递归加载该用户组以下的信息
			if (!g.hasChild()) {
				loadGroup(subgroup);
			}
		}
		// All sub-groups are attached in one call, which also links each one back to this parent.
		parent.addChildren(children);
	}
	/**
	 * 为VO结点添加用户结点
	 * @param node VO结点
	 */
	private void addVOUsers(Node node) {
		String[] usernames = getNoGroupUsers();
		if (usernames == null || usernames.length == 0)return;
		ArrayList<Node> children = new ArrayList<Node>();
		for (String username : usernames) {
			UserNode user = tree.newUserNode(getUser(username));
			children.add(user);
		}
	}

	/**
	 * Database errors are dropped and returned as null, which callers treat as no entries.
	 */
	private String[] getRootGroup() {
		try {
			return (String[]) Database.perform(new DBRootGroup());
		} catch (CLBException e) {
			return null;
		}
	}

	private String[] getNoGroupUsers() {
		try {
			return (String[]) Database.perform(new DBListNoGroupUsers());
		} catch (CLBException e) {
			return null;
		}
	}
	/**
	 * 构造用户组结点的子用户结点
	 * @param groupname 父用户组名称
	 * @param node 用户组结点
	 */
	private void addGroupUsers(String groupname, GroupNode node) {
		String[] usernames = getUserNames(groupname);
		if (usernames == null || usernames.length == 0)
			return;
		ArrayList<Node> children = new ArrayList<Node>();
		for (String username : usernames) {
			UserNode user = tree.newUserNode(getUser(username));
			children.add(user);
		}
		node.addChildren(children);
	}
	/**
	 * 为用户组结点添加职位结点
	 * @param groupname 用户组名称
	 * @param parent 用户组结点
	 */
	private void addPositions(String groupname, GroupNode parent) {
		String[] positions = getPositions(groupname);
		if (positions == null || positions.length==0) return;
		ArrayList<Node> children = new ArrayList<Node>();
		for (String position : positions) {
			PositionNode pos = tree.newPositionNode(getPosition(position,
					groupname));
			children.add(pos);
			// 加载该职位的信息
			if (!pos.hasChild()) {
				loadPosition(position, groupname);
			}
			// addChild ignores a position equal by name to one already under this group.
			parent.addChild(pos);
		}
	}
	/**
	 * 为职位结点添加用户结点
	 * @param positionname 职位名称
	 * @param groupname 用户组名称
	 * @param parent 职位结点
	 */
	private void addPositionUsers(String positionname, String groupname,
			PositionNode parent) {
		String[] users = getPosUserNames(positionname, groupname);
		// An empty array is not skipped here; addChildren returns early for it.
		if (users == null) return;
		ArrayList<Node> nodes = new ArrayList<Node>();
		for (String username : users) {
			UserNode user = tree.newUserNode(getUser(username));
			nodes.add(user);
		}
		parent.addChildren(nodes);
	}
	
	/**
	 * 为结点添加子用户组
	 * @param groupname 用户组名称
	 * @param parent 用户组结点
	 */
	private void addSubGroups(String groupname, GroupNode parent) {
		String[] subgroups = getSubGroup(groupname);
		traverseGroups(parent, subgroups);
	}

	/**
	 * 从数据库中获取用户组信息
	 * @param groupName 组名称
	 * @return 用户组信息
	 */
	@SuppressWarnings("unchecked")
	private Group getGroup(String groupName) {
		// All groups are loaded once per loader and cached by name. If the query fails, the error
		// is printed and the map stays empty, VO included, until reload starts a new loader.
		if(groups == null){
			groups = new HashMap<String, Group>();
			Group vo = null;
			try {
				ArrayList<Group> list = (ArrayList<Group>) Database
						.perform(new DBListGroup());
				for (Group group : list) {
					groups.put(group.getName(), group);
				}
				vo = new Group();vo.setName("VO");vo.setGroupID(1);
				groups.put("VO", vo);
			} catch (CLBException e) {
				e.printStackTrace();
			}
		}
		return groups.get(groupName);
	}
	
	/**
	 * 从数据库中获取职位信息
	 * @param posname 职位名称
	 * @param group 用户组名称
	 * @return {@link Position}
	 */
	@SuppressWarnings("unchecked")
	private Position getPosition(String posname, String group) {
		// Keys are group.position: group dept and position manager give "dept.manager". A failed
		// query is printed and leaves the map empty for this loader.
		if (positions == null) {
			positions = new HashMap<String, Position>();
			try {
				ArrayList<Position> poses = (ArrayList<Position>) Database
						.perform(new DBGetAllPositions());
				for (Position position : poses) {
					String fullname = position.getGroupName() + "."
							+ position.getName();
					positions.put(fullname, position);
				}
			} catch (CLBException e) {
				e.printStackTrace();
			}
		}
		String fullname = group + "." + posname;
		return positions.get(fullname);
	}

	/**
	 * 获取给定用户组下的所有职位名称
	 * @param groupname 用户组名称
	 * @return 所有职位的名称
	 */
	private String[] getPositions(String groupname) {
		try {
			return (String[]) Database
					.perform(new DBListGroupPositionsByName(groupname));
		} catch (CLBException e) {
			return null;
		}
	}
	
	/**
	 * 获取给定父用户组下的子用户组名称
	 * @param groupname 父用户组名称
	 * @return 子用户组的名称集合
	 */
	private String[] getSubGroup(String groupname) {
		try {
			return (String[]) Database.perform(new DBGetSubGroups(groupname));
		} catch (CLBException e) {
			return null;
		}
	}
	
	/**
	 * 从数据库中获取用户信息
	 * @param username 用户名
	 * @return 用户的相关信息
	 */
	@SuppressWarnings("unchecked")
	private User getUser(String username) {
		if (users == null) {
			users = new HashMap<String, User>();
			try {
				ArrayList<User> allusers = (ArrayList<User>) Database
						.perform(new DBListAllUsers());
				// A null list leaves the cache empty, and every lookup returns null.
				if(allusers!=null){
					for (User u : allusers) {
						users.put(u.getUsername(), u);
					}
				}
			} catch (CLBException e) {
				e.printStackTrace();
			}
		}
		return users.get(username);
	}
	
	/**
	 * 获取给定用户组下的所有用户名
	 * @param groupname 组名称
	 * @return 用户名数组
	 */
	private String[] getUserNames(String groupname) {
		try {
			return (String[]) Database
					.perform(new DBListGroupUsersByName(groupname));
		} catch (CLBException e) {
			return null;
		}
	}
	
	/**
	 * 获取给定职位下的所有用户名
	 * @param pos 职位名称
	 * @param group 用户组名称
	 * @return 用户名数组
	 */
	private String[] getPosUserNames(String pos, String group) {
		try {
			return (String[]) Database.perform(new DBGetPositionUsers(pos,group));
		} catch (CLBException e) {
			return null;
		}
	}
	
	/**
	 * 构造指定名称的用户组结点，完全的组织结构信息，包括职位和子用户组结点以及用户结点
	 * @param groupname
	 * @return
	 */
	private GroupNode loadGroup(String groupname) {
		// Builds the full subtree: sub-groups recursively, then positions with their users, then
		// the direct members.
		GroupNode node = tree.newGroupNode(getGroup(groupname));
		addSubGroups(groupname, node);
		addPositions(groupname, node);
		addGroupUsers(groupname, node);
		return node;
	}
	
	/**
	 * 构造指定名称的职位结点，完全的职位和用户信息
	 * @param positionname 职位名称
	 * @param groupname 用户组名称
	 * @return
	 */
	private PositionNode loadPosition(String positionname, String groupname) {
		PositionNode node = tree.newPositionNode(getPosition(positionname,
				groupname));
		addPositionUsers(positionname, groupname, node);
		return node;
	}	
	
	/**
	 * 构造用户结点
	 * @param username 用户名称
	 * @return 用户结点
	 */
	private Node loadUser(String username) {
		return tree.newUserNode(getUser(username));
	}

}
