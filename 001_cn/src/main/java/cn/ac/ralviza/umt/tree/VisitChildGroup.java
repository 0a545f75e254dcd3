/*
 * Gathers group names by walking down from a group node through its children, keeping each name
 * once in the order first seen; position and user nodes add nothing and end the walk on that
 * branch.
 */
package cn.ac.ralviza.umt.tree;

import java.util.ArrayList;
import java.util.Collection;

public class VisitChildGroup implements NodeVisitor {

	private ArrayList<String> childs = new ArrayList<String>();

	public VisitChildGroup() {
	}

	@Override
	public void visit(Node parent, GroupNode node) {
		String name = node.getName();
		if (!this.childs.contains(name)) {
			this.childs.add(name);
		}
		if (node != null && node.hasChild()) {
			Collection<Node> children = node.getChildren();
			for (Node child : children) {
				// Each child is visited with this group as its parent.
				child.accept(node, this);
			}
		}
	}

	@Override
	public void visit(Node parent, PositionNode node) {
		return;
	}

	@Override
	public void visit(Node parent, UserNode node) {
		return;
	}

	public ArrayList<String> getChilds() {
		return childs;
	}

	public void setChilds(ArrayList<String> childs) {
		this.childs = childs;
	}

}
