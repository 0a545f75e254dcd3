/*
 * Represents a position inside a group as a tree node whose children are the users holding it and
 * whose name is "groupName.positionName". Detaching the position from its group also detaches its
 * users. The group id of the wrapped position is filled in lazily from a parent group.
 */
package cn.ac.ralviza.umt.tree;

import cn.ac.ralviza.umt.user.Position;

import java.util.Iterator;

public class PositionNode extends AbstractNode {

    private Position pos;
 
    public PositionNode(Position pos) {
        this.pos = pos;
    }

    public void accept(Node parent, NodeVisitor visitor) {
        visitor.visit(parent, this);
    }

    public String getName() {
        return pos.getGroupName()+"."+pos.getName();
    }

    public String getNodeType() {
        return "position";
    }

    @Override
    public void removeParent(Node parent) {
        // Each user first drops this position as a parent, then the position leaves the given
        // parent.
        Iterator< Node> children = getChildren().iterator();
        while(children.hasNext()){
            Node child = children.next();
            child.removeParent(this);
        }
        super.removeParent(parent);
    }

    /**
     * Only the users' back-links to this position are removed; this node's own child list is left
     * as it is.
     */
    public void detachUser() {
        Iterator< Node> children = getChildren().iterator();
        while(children.hasNext()){
            Node child = children.next();
            child.removeParent(this);
        }
    }

    /**
     * Matches user children by username, case-sensitively.
     */
    public boolean contain(String userName) {
        Iterator<Node> nodes = getChildren().iterator();
        while(nodes.hasNext()){
            Node node = nodes.next();
            if ((node instanceof UserNode) && ((node.getName()).equals(userName))) {
                return true;
            }
        }
        return false;
    }

    public Position getPosition() {
        // A group id of -1 means unresolved. The parent group whose name equals the position's
        // group name supplies the id, which is stored in the position so later calls skip the
        // scan. With no such parent the id stays -1.
        if(pos.getGroupID()==-1){
            Iterator<Node> gnodes=this.getParents().iterator();
            while(gnodes.hasNext()){
                Node gpnode = gnodes.next();
                if(gpnode instanceof GroupNode){
                    GroupNode gn= (GroupNode)gpnode;
                    if(gn.getGroup().getName().equals(pos.getGroupName())){
                        pos.setGroupID(gn.getGroup().getGroupID());
                    }
                }
            }
        }
        return pos;
    }

}
