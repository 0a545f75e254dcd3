/*
 * Node of the group graph: each node can have several parents and children, and accept hands the
 * node, with the parent it was reached from, to a visitor.
 */
package cn.ac.ralviza.umt.tree;

import java.util.Collection;

public interface Node {
	void addChild(Node node);

	void addChildren(Collection<Node> children);

	void addParent(Node parent);

	Collection<Node> getChildren();

	String getName();

	String getNodeType();

	public Collection<Node> getParents();

	boolean hasChild();

	boolean hasParent();

	void removeChild(Node child);

	void removeParent(Node child);

	void accept(Node parent, NodeVisitor visitor);

}
