/*
 * Collects the names of a group and of all its ancestor groups, each once, by following parent
 * links upward; position and user nodes add nothing. The name list only prevents re-adding a name,
 * so an ancestor shared by several paths is walked on each path.
 */
package cn.ac.ralviza.umt.tree;

import java.util.ArrayList;
import java.util.Iterator;

public class VisitParentGroup implements NodeVisitor {
	private ArrayList<String> parents = new ArrayList<String>();

	public VisitParentGroup() {

	}

	@Override
	public void visit(Node parent, GroupNode node) {
        String name = node.getName();
        if (!parents.contains(name)) {
            parents.add(name);
        }
        if (node != null && node.hasParent()) {
            Iterator<Node> nodes = node.getParents().iterator();
            while (nodes.hasNext()) {
                Node p = nodes.next();
                p.accept(null, this);
            }
        }
		
	}

	@Override
	public void visit(Node parent, PositionNode node) {

	}

	@Override
	public void visit(Node parent, UserNode node) {

	}

    public ArrayList<String> getParents() {
        return parents;
    }

    public void setParents(ArrayList<String> parents) {
        this.parents = parents;
    }

}
