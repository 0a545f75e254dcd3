/*
 * Walks a group tree as a NodeVisitor and flattens it into a TransferTree. Each distinct group,
 * position and user is added once, keyed by name through the three name sets, and parent-child
 * links are recorded as edges. Groups and positions recurse into their children, while users are
 * leaves. Read the result with getTransferTree once the traversal finishes.
 */
package cn.ac.ralviza.umt.api.simpleAuth;

import cn.ac.ralviza.umt.tree.GroupNode;
import cn.ac.ralviza.umt.tree.Node;
import cn.ac.ralviza.umt.tree.NodeVisitor;
import cn.ac.ralviza.umt.tree.PositionNode;
import cn.ac.ralviza.umt.tree.UserNode;

import java.util.HashSet;

public class Converter implements NodeVisitor{
	public void visit(Node parent, GroupNode node) {
		if (!groupnames.contains(node.getName())) {
			transfer.addGroup(node.getGroup());
			groupnames.add(node.getName());
		}
		if (parent != null) {
			// Group edges from a parent named VO are skipped, so children of that root have no
			// edge to it; position and user edges have no such check.
			if (!"VO".equals(parent.getName()))// 如果不是根节点VO，则结点关系入列表
				transfer.addEdge(parent.getNodeType(), parent.getName(), node
						.getNodeType(), node.getName());
		}
		for (Node child : node.getChildren())
			child.accept(node, this);
	}

	public void visit(Node parent, PositionNode node) {
		if (!positionnames.contains(node.getName()))// 如果尚未记录该职责，则加入
		{
			positionnames.add(node.getName());
			transfer.addPosition(node.getPosition());
		}
		if (parent != null)// 如果有父结点，记录结点关系
			transfer.addEdge(parent.getNodeType(), parent.getName(), node
					.getNodeType(), node.getName());
		for (Node child : node.getChildren())
			child.accept(node, this);
	}

	public void visit(Node parent, UserNode node) {
		if (!usernames.contains(node.getName())) {
			transfer.addUser(node.getUser());
			usernames.add(node.getName());
		}
		if (parent != null) {// 如果有父结点，结点关系入列表
			transfer.addEdge(parent.getNodeType(), parent.getName(), node
					.getNodeType(), node.getName());
		}
	}

	public TransferTree getTransferTree() {
		return transfer;
	}

	// 已记录结点的名称，避免重复加入
	private HashSet<String> groupnames = new HashSet<String>();
	private HashSet<String> usernames = new HashSet<String>();
	private HashSet<String> positionnames = new HashSet<String>();
	private TransferTree transfer = new TransferTree();

}
