package cn.ac.ralviza.umt.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * A directed graph of names. sort orders the nodes so that every edge points forward; the nodes
 * that can't be placed lie on a cycle, and hasCircle then says so.
 */
public class TopoGraph {
	private HashMap<String, LinkedHashSet<String>> edges = new HashMap<String, LinkedHashSet<String>>();
	private ArrayList<String> sorted = new ArrayList<String>();

	public void addEdge(String from, String to) {
		node(from).add(to);
		node(to);
	}

	private LinkedHashSet<String> node(String name) {
		LinkedHashSet<String> targets = edges.get(name);
		if (targets == null) {
			targets = new LinkedHashSet<String>();
			edges.put(name, targets);
		}
		return targets;
	}

	/**
	 * Kahn's method: a node is placed once every edge into it comes from a placed node.
	 */
	public void sort() {
		HashMap<String, Integer> incoming = new HashMap<String, Integer>();
		for (String name : edges.keySet()) {
			incoming.putIfAbsent(name, 0);
			for (String to : edges.get(name)) {
				incoming.merge(to, 1, Integer::sum);
			}
		}
		sorted = new ArrayList<String>();
		for (String name : edges.keySet()) {
			if (incoming.get(name) == 0) {
				sorted.add(name);
			}
		}
		for (int i = 0; i < sorted.size(); i++) {
			for (String to : edges.get(sorted.get(i))) {
				if (incoming.merge(to, -1, Integer::sum) == 0) {
					sorted.add(to);
				}
			}
		}
	}

	/**
	 * Valid after sort.
	 */
	public boolean hasCircle() {
		return sorted.size() < edges.size();
	}
}
