/*
 * Graph node for a position inside a group, named "groupName.positionName", whose children are the
 * users holding it.
 */
package cn.ac.ralviza.umt.tree;

import cn.ac.ralviza.umt.user.Position;

import java.util.Collection;

public class PositionNode extends AbstractNode {
	private Position pos;

	public PositionNode(Position pos) {
		this.pos = pos;
	}

	public void accept(Node parent, NodeVisitor visitor) {
		visitor.visit(parent, this);
	}

	public String getName() {
		return pos.getGroupName()+"." + pos.getName();
	}

	public String getNodeType() {
		return "position";
	}

	/**
	 * Calls removeParent(this) on every child before dropping the parent, so removing a position
	 * from its group also unlinks its users.
	 */
	public void removeParent(Node parent) {
		Collection<Node> nodes = getChildren();
		for (Node node : nodes) {
			node.removeParent(this);
		}
		super.removeParent(parent);
	}

	public void detachUser() {
		Collection<Node> children = getChildren();
		for (Node child : children) {
			child.removeParent(this);
		}
	}

	public boolean contain(String username) {
		Collection<Node> children = getChildren();
		for (Node child : children) {
			if (child instanceof UserNode && child.getName().equals(username)) {
				return true;
			}
		}
		return false;
	}

	public Position getPosition() {
		// A group ID of -1 means not yet known; it is filled in lazily from the parent group whose
		// name matches the position's group name, and stays -1 if none matches.
		if (pos.getGroupID() == -1) {
			Collection<Node> parents = getParents();
			for (Node parent : parents) {
				if (parent instanceof GroupNode) {
					GroupNode gnode = (GroupNode) parent;
					if (gnode.getGroup().getName()
							.equals(pos.getGroupName())) {
						pos.setGroupID(gnode.getGroup().getGroupID());
					}
				}
			}
		}
		return pos;
	}

}
