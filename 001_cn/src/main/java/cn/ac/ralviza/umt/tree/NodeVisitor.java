/*
 * Visitor with one callback per node kind, each given the parent it came through.
 */
package cn.ac.ralviza.umt.tree;

public interface NodeVisitor {
	public void visit(Node parent,GroupNode node);
	public void visit(Node parent,PositionNode node);
	public void visit(Node parent,UserNode node);
}
