/*
 * Walks a group tree depth-first as a NodeVisitor and flattens it into a TransferTree of groups,
 * positions, users and parent-child edges. Each visit passes the current node to its children's
 * accept, so that node becomes their parent. The transfer and name sets persist across calls, so
 * results accumulate until getTransferTree is read.
 */
package cn.ac.ralviza.umt.api.simpleAuth;

import cn.ac.ralviza.umt.tree.GroupNode;
import cn.ac.ralviza.umt.tree.Node;
import cn.ac.ralviza.umt.tree.NodeVisitor;
import cn.ac.ralviza.umt.tree.PositionNode;
import cn.ac.ralviza.umt.tree.UserNode;

import java.util.HashSet;

/**
 * user group tree conversion
 *
 */
public class Converter implements NodeVisitor{
    /**
     * These sets key entities by name, so a node reached under several parents is added once while
     * each of its edges is still recorded.
     */
    private HashSet<String> groupnames = new HashSet<String>();
    private HashSet<String> usernames  = new HashSet<String>();
    private HashSet<String> positionnames = new HashSet<String>();
   
    private TransferTree transfer = new TransferTree();
    public void visit(Node parentNode, GroupNode node) {
        if(!groupnames.contains(node.getName())){
            transfer.addGroup(node.getGroup());
            groupnames.add(node.getName());
        }
        if(parentNode != null){
        	// An edge is skipped only when the parent group is named "VO", so groups directly
        	// under that node get no edge.
        	if(!"VO".equals(parentNode.getName()))
        		transfer.addEdge(parentNode.getNodeType(), parentNode.getName(), node.getNodeType(), node.getName());
        }
        // Children are copied into an array before recursion.
        Node children[] = node.getChildren().toArray(new Node[0]);
        for(Node n:children){
            n.accept(node, this);
        }
    }

    public void visit(Node parentNode, PositionNode node) {
        if(!positionnames.contains(node.getName())){
        	positionnames.add(node.getName());
            transfer.addPosition(node.getPosition());
        }
        if(parentNode != null){
            transfer.addEdge(parentNode.getNodeType(), parentNode.getName(), node.getNodeType(), node.getName());
        }
        Node[] usersNode = node.getChildren().toArray(new Node[0]);
        for(Node n:usersNode){
            n.accept(node, this);
        }
    }

    public void visit(Node parentNode, UserNode node) {
        if(!usernames.contains(node.getName())){
            transfer.addUser(node.getUser());
            usernames.add(node.getName());
        }
        if(parentNode != null){
            transfer.addEdge(parentNode.getNodeType(), parentNode.getName(), node.getNodeType(), node.getName());
        }
    }
    
    public TransferTree getTransferTree(){
    	return transfer;
    }
}
