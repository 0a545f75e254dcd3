package cn.ac.ralviza.umt.format;

import cn.ac.ralviza.umt.tree.GroupNode;
import cn.ac.ralviza.umt.tree.Node;
import cn.ac.ralviza.umt.tree.NodeVisitor;
import cn.ac.ralviza.umt.tree.PositionNode;
import cn.ac.ralviza.umt.tree.UserNode;
import cn.ac.ralviza.umt.utils.TopoGraph;

import java.util.HashSet;

/**
 * Walks the groups of a tree and adds one edge to the graph for each group-to-subgroup link.
 * Positions and users add nothing.
 */
public class TopoGraphBuilder implements NodeVisitor {
	private TopoGraph graph = new TopoGraph();
	private HashSet<String> visited = new HashSet<String>();

	public void visit(Node parent, GroupNode node) {
		if (parent instanceof GroupNode) {
			graph.addEdge(parent.getName(), node.getName());
		}
		// A group reached again has its links added already.
		if (!visited.add(node.getName())) {
			return;
		}
		for (Node child : node.getChildren()) {
			child.accept(node, this);
		}
	}

	public void visit(Node parent, PositionNode node) {
	}

	public void visit(Node parent, UserNode node) {
	}

	public TopoGraph getGraph() {
		return graph;
	}
}
