/*
 * Base for org-tree nodes that keeps two-way parent and child links and identifies nodes by name
 * alone. Both lists start as the shared EMPTY sentinel and get a fresh list on first add. Adding a
 * child also records this node as its parent, and removeChild undoes both sides. A node named VO
 * is special: addChildren puts nothing under it, and a node whose only parent is VO reports no
 * parent.
 */
package cn.ac.ralviza.umt.tree;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 组织结构树中结点，封装父子亲缘关系
 */
public abstract class AbstractNode implements Node{
	public static final String NODE_USER = "user";
	public static final String NODE_GROUP = "group";
	public static final String NODE_POSITION = "position";
	@Override
	public int hashCode() {
		// Built from the name only, matching equals; a null name hashes to 0.
		String name = getName();
		return name == null ? 0 : name.hashCode();
	}
	
	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (other != null && other instanceof Node) {
			Node obj = (Node) other;
			String othername = obj.getName();
			String thisname = this.getName();

			if (thisname == othername
					|| (thisname != null && thisname.equals(othername))) {
				return true;
			}
		} else if (other != null && other instanceof String) {
			String othername = (String) other;
			String thisname = this.getName();

			if (thisname == othername
					|| (thisname != null && thisname.equals(othername))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 返回子结点集合，如果没有就是空白集合
	 * @return {@link Collection}
	 */
	public Collection<Node> getChildren() {
		return this.children;
	}

	/**
	 * 如果结点下还有子结点，返回真
	 * @return
	 */
	public boolean hasChild() {
		if (children == EMPTY || children.size() == 0)
			return false;
		return true;
	}

	/**
	 * 为结点添加子结点集合数据
	 * @param nodes 结点的集合
	 */
	public void addChildren(Collection<Node> nodes) {
		if(nodes==null || nodes.size()==0) return ;
		if (children == EMPTY) {
			children = new ArrayList<Node>();
		}
		//VO结点不添加子结点集合
		if(getName().equals("VO")) return;
		// Unlike addChild there is no duplicate check here, and each added node records this node
		// as a parent.
		children.addAll(nodes);
		for(Node node : nodes) {
			node.addParent(this);
		}
	}

	/**
	 * 为结点添加单个子结点数据，已存在同名子结点时不添加
	 * @param node
	 */
	public void addChild(Node node) {
		if(node==null)return;
		if (children == EMPTY) {
			children = new ArrayList<Node>();
		}
		// Matching is by name through equals, so a different node with an existing name is
		// skipped.
		for(Node n : children) {
			if(n.equals(node))return;
		}
		children.add(node);
		node.addParent(this);
	}
	
	/**
	 * 移除子结点的关系
	 * @param child
	 */
	public void removeChild(Node child) {
		if(child == null) return;
		if (children == EMPTY)return;
		children.remove(child);
		child.removeParent(this);
	}
	
	/**
	 * 添加父结点
	 * @param parent
	 */
	public void addParent(Node parent) {
		if(parents==EMPTY) {
			parents = new ArrayList<>();
		}
		for(Node node : parents) {
			// Parents are compared by identity, not by name.
			if(node==parent) return;
		}
		parents.add(parent);
	}
	
	/**
	 * 结点是否有父结点
	 * @return
	 */
	public boolean hasParent() {
		if(parents==EMPTY) return false;
		if(parents.size()==0) return false;
		// Hanging only under the VO root counts as top-level.
		if(parents.size()==1 && parents.get(0).getName().equals("VO")) {
			return false;
		}
		return true;
	}
	
	/**
	 * 获取父结点集合
	 * @return
	 */
	public Collection<Node> getParents() {
		return this.parents;
	}
	
	/**
	 * 移除父结点关系
	 * @param parent
	 */
	public void removeParent(Node parent) {
		for(int i=0; i<parents.size(); i++) {
			if(parents.get(i)==parent) {
				parents.remove(i);
				return;
			}
		}
	}

	/**
	 * Shared by every node until its first add; hasChild and removeChild test for it by reference.
	 */
	public static final ArrayList<Node> EMPTY = new ArrayList<Node>();
	private ArrayList<Node> parents = EMPTY;
	private ArrayList<Node> children = EMPTY;
}
