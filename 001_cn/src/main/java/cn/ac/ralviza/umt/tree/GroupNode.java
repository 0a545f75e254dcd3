/*
 * Tree node wrapping a Group, whose name, and so equality and hash, comes from the group and is
 * null without one.
 */
package cn.ac.ralviza.umt.tree;

import cn.ac.ralviza.umt.user.Group;

/**
 * 组织结构树中用户组信息结点
 */
public class GroupNode extends AbstractNode {
	public GroupNode(Group g) {
		this.g = g;
	}

	@Override
	public void accept(Node parent,NodeVisitor visitor) {
		visitor.visit(parent,this);
	}

	@Override
	public String getName() {
		//没有用户组信息时返回null
		if (g != null) return g.getName();
		return null;
	}

	@Override
	public String getNodeType() {
		return "group";
	}

	/**
	 * 添加用户组成员
	 * @param user 用户结点
	 */
	public void addMember(UserNode user) {
		// Membership is a child link, so a user sharing a child's name is skipped.
		addChild(user);
	}

	/**
	 * 得到用户组
	 * @return
	 */
	public Group getGroup() {
		return this.g;
	}

	private Group g;
}
