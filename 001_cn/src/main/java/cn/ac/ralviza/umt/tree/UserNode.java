/*
 * Graph node wrapping a User; its name is the username, or null when no User is set, and it
 * dispatches to the visitor's user callback.
 */
package cn.ac.ralviza.umt.tree;

import cn.ac.ralviza.umt.user.User;

public class UserNode extends AbstractNode {
	private User u;

	public UserNode(User u) {
		this.u = u;
	}

	public UserNode() {
		this.u = null;
	}

	public void accept(Node parent, NodeVisitor visitor) {
		visitor.visit(parent, this);
	}

	public String getName() {
		if (u != null) {
			return u.getUsername();
		}
		return null;
	}

	public String getNodeType() {
		return "user";
	}

	public User getUser() {
		return u;
	}

	public void setUser(User u) {
		this.u = u;
	}
}
