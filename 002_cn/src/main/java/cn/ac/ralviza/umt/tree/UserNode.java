/*
 * Wraps a User as a tree node whose name is the username, or null while no user is set, as after
 * the no-argument constructor.
 */
package cn.ac.ralviza.umt.tree;

import cn.ac.ralviza.umt.user.User;

public class UserNode extends AbstractNode {
	private User user;

	public UserNode(User user) {
		this.user = user;
	}

	public UserNode() {
		user = null;
	}

	public void accept(Node parent, NodeVisitor visitor) {
		visitor.visit(parent, this);
	}

	public String getName() {
		if (user != null) {
			return user.getUsername();
		}
		return null;
	}

	public String getNodeType() {
		return "user";
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
