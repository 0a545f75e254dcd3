/*
 * Gathers group names by walking up from a group node through its parents, keeping each name once
 * in the order first seen; position and user nodes add nothing and end the walk there.
 */
package cn.ac.ralviza.umt.tree;

import java.util.ArrayList;
import java.util.Collection;

public class VisitParentGroup implements NodeVisitor {

	private ArrayList<String> parents = new ArrayList<String>();

	public VisitParentGroup() {
	}

	@Override
	public void visit(Node parent, GroupNode node) {
		String name = node.getName();
		if (!this.parents.contains(name)) {
			this.parents.add(name);
		}
		if (node != null && node.hasParent()) {
			Collection<Node> pts = node.getParents();
			for (Node pt : pts) {
				// Parents are visited with a null parent argument, which the group handler never
				// reads.
				pt.accept(null, this);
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

	public ArrayList<String> getParents() {
		return parents;
	}

	public void setParents(ArrayList<String> parents) {
		this.parents = parents;
	}

}
