/*
 * Indexes group relations by parent id for child lookups. The first relation for a parent creates
 * its RelNode, and later ones append child ids, keeping duplicates and insertion order.
 */
package cn.ac.ralviza.umt.tree;

import cn.ac.ralviza.umt.user.GroupRelation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * 把用户组关系加载到map中，以父用户组名查询子用户组
 */
public class GroupRelationMap {
	public void addRelation(GroupRelation relation){
		RelNode node = relations.get(relation.getParentid());
		if(node==null){
			node = new RelNode();
			node.parent = relation.getParentid();
			relations.put(node.parent, node);
		}
		node.children.add(relation.getChildid());
	}
	
	public void addRelation(Collection<GroupRelation> relations){
		for(GroupRelation rel : relations){
			addRelation(rel);
		}
	}
	
	/**
	 * 从map中根据给定的用户组获取子用户组信息
	 * @param groupname 要查询的用户组父名称
	 * @return 子用户组名称
	 */
	public String[] getSubGroup(String groupname){
		// The argument must match a stored parent id; an unknown parent gives an empty array,
		// never null.
		RelNode node = relations.get(groupname);
		if(node!=null){
			return node.children.toArray(new String[0]);
		}
		return new String[0];
	}
	
	private HashMap<String,RelNode> relations = new HashMap<String,RelNode>();
	private static class RelNode{
		public String parent;
		public ArrayList<String> children = new ArrayList<String>();
	}

}
