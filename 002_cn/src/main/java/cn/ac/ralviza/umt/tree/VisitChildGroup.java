/*
 * Collects the names of a group and of every group below it, each name once, in visit order;
 * positions and users add nothing. The name list only prevents duplicate names, not revisits, so a
 * group reached twice is walked again.
 */
package cn.ac.ralviza.umt.tree;

import java.util.ArrayList;
import java.util.Iterator;

public class VisitChildGroup implements NodeVisitor {
    private ArrayList<String> childs = new ArrayList<String>();

    public VisitChildGroup() {

    }

    public void visit(Node parent, GroupNode node) {
        String name = node.getName();
        if (!childs.contains(name)) {
            childs.add(name);
        }
        if (node != null && node.hasChild()) {
            Iterator<Node> nodes = node.getChildren().iterator();
            while (nodes.hasNext()) {
                Node child = nodes.next();
                child.accept(node, this);
            }

        }
    }

    public void visit(Node parent, PositionNode node) {
    }

    public void visit(Node parent, UserNode node) {
    }

    public ArrayList<String> getChilds() {
        return childs;
    }

    public void setChilds(ArrayList<String> childs) {
        this.childs = childs;
    }
}
