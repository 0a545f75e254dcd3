/*
 * Keeps an in-memory graph of groups, positions and users, each indexed by name in its own map,
 * alongside a root node used for whole-tree walks. Node links are edited through parent/child
 * calls on the nodes, while the add, remove, rename and update methods keep the maps in step.
 * Every new user, and every group other than VO, is attached under the VO group, so VO must be
 * created through newGroupNode before any other node. All public methods synchronize on the tree,
 * so one caller's read or edit is never interleaved with another caller's edit.
 */
package cn.ac.ralviza.umt.tree;

import cn.ac.ralviza.umt.format.TopoGraphBuilder;
import cn.ac.ralviza.umt.user.Group;
import cn.ac.ralviza.umt.user.Position;
import cn.ac.ralviza.umt.user.User;
import cn.ac.ralviza.umt.utils.TopoGraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class GroupTree {
    protected Node root;

    /**
     * Group nodes keyed by group name; updateGroup re-keys an entry so the key follows a rename.
     */
    protected HashMap<String, GroupNode> groups = new HashMap<String, GroupNode>();

    /**
     * Position nodes keyed by "groupName.positionName", the same string PositionNode.getName
     * returns, e.g. "A.lead" for position lead in group A.
     */
    protected HashMap<String, PositionNode> positions = new HashMap<String, PositionNode>();

    /**
     * User nodes keyed by username; changeUserName re-keys an entry when the username changes.
     */
    protected HashMap<String, UserNode> users = new HashMap<String, UserNode>();

    public synchronized GroupNode getGroupByName(String name) {
        return groups.get(name);
    }

    public synchronized PositionNode getPositionByName(String name) {
        return positions.get(name);
    }

    public synchronized UserNode getUserNodeByName(String name) {
        return users.get(name);
    }
    public synchronized void removeUser(String name) {
        UserNode unode=getUserNodeByName(name);
        if(unode==null) return;
        // The parent list is copied first, so the loop does not walk a collection that removeChild
        // might edit. The node is unlinked from every parent and then dropped from the users map.
        Iterator<Node> it =new ArrayList<Node>(unode.getParents()).iterator();
        while(it.hasNext()){
            Node parent=it.next();
            parent.removeChild(unode);
        }
        users.remove(unode.getName());
    }
    public synchronized void updateUser(String name, String newName) {
        UserNode unode=getUserNodeByName(name);
        if(unode!=null){
            // Only the display name changes; the map key is the username, so no re-keying is
            // needed.
            unode.getUser().setName(newName);
        }
    }

    public synchronized void updateGroup(String name,String newName, String newDesc) {
        GroupNode group = getGroupByName(name);
        if(group!=null){
            group.getGroup().setName(newName);
            group.getGroup().setDescription(newDesc);
            // The entry is removed under the old name before being put under the new one, because
            // after setName the group already reports the new name.
            this.groups.remove(name);
            this.groups.put(group.getGroup().getName(), group);
            
            // Position keys embed the group name, so each child position is re-keyed: its old key
            // is removed before setGroupName, then it is stored under the new key. For example,
            // "A.lead" becomes "B.lead" when A is renamed B.
            Iterator< Node> it= group.getChildren().iterator();
            while(it.hasNext()){
                Node node=it.next();
                if(node instanceof PositionNode){
                    PositionNode posnode=(PositionNode)node;
                    this.positions.remove(posnode.getName());
                    posnode.getPosition().setGroupName(newName);
                    this.positions.put(posnode.getName(), posnode);
                }
            }
        }
        
    }
    public synchronized void updateGroupDesc(String name, String newDesc) {
        GroupNode group = getGroupByName(name);
        if(group!=null){
            group.getGroup().setDescription(newDesc);
        }
        
    }
    public synchronized void removeGroup(String name) {
        GroupNode group = getGroupByName(name);
        if(group!=null){
            // Both lists are copied before iterating because the loop bodies unlink nodes from
            // them.
            Iterator<Node> it =new ArrayList<Node>(group.getParents()).iterator();
            while(it.hasNext()){
                Node parent=it.next();
                parent.removeChild(group);
            }
            // Child positions lose their users and their map entry, and every child drops this
            // group as a parent. Child groups and users stay in their maps.
            Iterator<Node> positIt=new ArrayList<Node>(group.getChildren()).iterator();
            while(positIt.hasNext()){
                Node child=positIt.next();
                if(child instanceof PositionNode){
                    PositionNode posnode=(PositionNode)child;
                    posnode.detachUser();
                    this.positions.remove(posnode.getName());
                }
                child.removeParent(group);
            }
            this.groups.remove(group.getName());
        }
    }
    public synchronized void addGroupMember(String group, String user) {
        // Every user already sits under VO through newUserNode, so explicit membership in VO is
        // ignored; the test is case-sensitive.
        if("VO".equals(group))return ;
        GroupNode gn = getGroupByName(group);
        UserNode un = getUserNodeByName(user);
        if (gn != null && un != null) {
            gn.addChild(un);
            un.addParent(gn);
        }
    }

    public synchronized Collection<Node> getUserParents(String userName) {
        UserNode userNode = getUserNodeByName(userName);
        HashMap<String, Node> parents = new HashMap<String, Node>();
        if (userNode != null)
            traverseParent(parents, userNode);
        return parents.values();
    }

    /**
     * Depth-first walk up the parent links that puts every ancestor in the map by name, so an
     * ancestor reached by two routes is kept once. For example, a user under group A and position
     * A.lead, with A under VO, yields A, A.lead and VO. There is no visited check, so the parent
     * graph must be acyclic.
     */
    private void traverseParent(HashMap<String, Node> parents, Node current) {
        Collection<Node> coll = current.getParents();
        if (coll != null) {
            Iterator<Node> it = coll.iterator();
            while (it.hasNext()) {
                Node curNode = it.next();
                parents.put(curNode.getName(), curNode);
                traverseParent(parents, curNode);
            }
        }
    }

    /**
     * Only the position's child list is edited here; an unknown position name does nothing.
     */
    public synchronized void addPositionMember(String position, String user) {
        PositionNode pn = getPositionByName(position);
        UserNode un = getUserNodeByName(user);
        if (pn != null) {
            pn.addChild(un);
        }
    }

    /**
     * Only the parent's child list is edited here; an unknown parent name does nothing.
     */
    public synchronized void addSubGroup(String parent, String child) {
        GroupNode parentNode = getGroupByName(parent);
        GroupNode childNode = getGroupByName(child);
        if (parentNode != null) {
            parentNode.addChild(childNode);
        }
    }

    public synchronized void removePositionMember(String position, String user) {
        PositionNode pn = getPositionByName(position);
        UserNode un = getUserNodeByName(user);
        if (pn != null) {
            pn.removeChild(un);
        }
    }

    public synchronized void removeSubGroup(String parent, String child) {
        GroupNode parentNode = getGroupByName(parent);
        GroupNode childNode = getGroupByName(child);
        if (parentNode != null && childNode != null) {
            parentNode.removeChild(childNode);
        }
    }

    /**
     * Links a position, looked up by its full "group.position" key, under the group; an unknown
     * group name does nothing.
     */
    public synchronized void addGroupPosition(String group, String position) {
        GroupNode gn = getGroupByName(group);
        PositionNode pn = getPositionByName(position);
        if (gn != null) {
            gn.addChild(pn);
        }
    }

    /**
     * Besides leaving the group, the user is taken out of every position the group holds, on both
     * the position's side and the user's side. Positions in parent or child groups are untouched.
     */
    public synchronized void removeGroupMember(String group, String user) {
        GroupNode gn = getGroupByName(group);
        UserNode un = getUserNodeByName(user);
        if (gn != null && un != null) {
            gn.removeChild(un);
            Iterator<Node> it = gn.getChildren().iterator();
            while (it.hasNext()) {
                Node child = it.next();
                if (child instanceof PositionNode) {
                    child.removeChild(un);
                    un.getParents().remove(child);
                }
            }
        }
    }
    /**
     * Walks up from gn, stripping un from the positions of each group it no longer belongs to
     * directly. The walk stops at a group named vo in any letter case, and at any group where un
     * is still a direct child, since that membership keeps the user's positions there. For
     * example, for a user directly in A only, a call on sub-group S clears S's positions, climbs
     * to A and stops there.
     */
    public synchronized void removeUserFormParentPosition(GroupNode gn, UserNode un) {
        if(gn==null||un==null)return;
        if(gn.getName().equalsIgnoreCase("vo"))return;
        Collection<Node> children=gn.getChildren();
        Collection<Node> parents=gn.getParents();
        if(children.contains(un))return;
        Iterator<Node> it = children.iterator();
        while(it.hasNext()){
            Node child = it.next();
            if (child instanceof PositionNode) {
                child.removeChild(un);
                un.getParents().remove(child);
            }
        }
        Iterator<Node> it2 = parents.iterator();
        while(it2.hasNext()){
            Node parent=it2.next();
            if(parent instanceof GroupNode){
                removeUserFormParentPosition((GroupNode)parent,un);
            }
        }
    }
    public synchronized void removePosition(String group, String position) {
        GroupNode gn = getGroupByName(group);
        
        // Unlike the other position lookups, this method takes the bare position name and builds
        // the "group.position" key itself.
        PositionNode pn = getPositionByName(group+"."+position);
        if (gn != null) {
            gn.removeChild(pn);
        }
        // Detaching the position also detaches its users (see PositionNode.removeParent); then the
        // map entry is dropped.
        if(pn!=null){
            pn.removeParent(gn);
            this.positions.remove(pn.getName());
        }
        
    }

    /**
     * type must be "group", "position" or "user"; any other value, or an unknown name, gives null.
     */
    public synchronized Node getNodeByName(String name, String type) {
        Node ret = null;
        if ("group".equals(type)) {
            ret = groups.get(name);
        } else if ("position".equals(type)) {
            ret = positions.get(name);
        } else if ("user".equals(type)) {
            ret = users.get(name);
        }
        return ret;
    }

    public synchronized Node getRootNode() {
        return root;
    }

    public synchronized UserNode newUserNode(User user) {
        // Idempotent by username: a second call returns the existing node and does not link it
        // under VO again.
        UserNode userNode = users.get(user.getUsername());
        if (userNode == null) {
            userNode = new UserNode(user);
            users.put(user.getUsername(), userNode);
            addToVO(userNode);
        }
        return userNode;
    }

    private synchronized void addToVO(Node node) {
        // Throws NullPointerException if VO has not been created yet.
        getGroupByName("VO").addChild(node);
    }

    public synchronized GroupNode newGroupNode(Group group) {
        GroupNode groupNode = groups.get(group.getName());
        if (groupNode == null) {
            groupNode = new GroupNode(group);
            groups.put(group.getName(), groupNode);
            // VO is the top group and is not put under itself.
            if (!"VO".equals(group.getName()))
                addToVO(groupNode);
        }
        return groupNode;
    }

    public synchronized PositionNode newPositionNode(Position position) {
        // Uses the same key form as PositionNode.getName, so getPositionByName("A.lead") finds
        // this node.
        String key = position.getGroupName()+"."+position.getName();
        PositionNode positionNode = positions.get(key);
        if (positionNode == null) {
            positionNode = new PositionNode(position);
            positions.put(key, positionNode);
        }
        return positionNode;
    }

    public synchronized void setRootNode(Node root) {
        this.root = root;
    }

    /**
     * Each group is tested against every id, so the cost is groups times ids. Slots for ids with
     * no group stay null, and a repeated id fills each of its slots. For example, ids [3, 7] with
     * only group 3 present give [name of 3, null].
     */
    public synchronized String[] getGroupNames(ArrayList<Integer> ids) {
        String names[] = new String[ids.size()];
        Collection<GroupNode> col = groups.values();
        Iterator<GroupNode> ite = col.iterator();
        while (ite.hasNext()) {
            GroupNode group = ite.next();
            for (int i = 0; i < names.length; i++) {
                if (group.getGroup().getGroupID() == ids.get(i).intValue()) {
                    names[i] = group.getGroup().getName();
                }
            }
        }
        return names;
    }

    public synchronized String[] getGroupNames(int[] ids) {
        String names[] = new String[ids.length];
        Collection<GroupNode> col = groups.values();
        Iterator<GroupNode> ite = col.iterator();
        while (ite.hasNext()) {
            GroupNode group = ite.next();
            for (int i = 0; i < ids.length; i++) {
                if (group.getGroup().getGroupID() == ids[i]) {
                    names[i] = group.getGroup().getName();
                }
            }
        }
        return names;
    }

    /**
     * Linear scan over all groups; returns "" when no group has the id.
     */
    public synchronized String getGroupName(int id) {
        Collection<GroupNode> col = groups.values();
        Iterator<GroupNode> ite = col.iterator();
        while (ite.hasNext()) {
            GroupNode group = ite.next();
            if (group.getGroup().getGroupID() == id) {
                return group.getGroup().getName();
            }
        }
        return "";
    }

    /**
     * Builds a fresh graph from the root on every call and adds the proposed group-to-subgroup
     * edges only to that copy, so the tree itself is never changed. sort runs before hasCircle is
     * read, and the root must already be set.
     */
    public synchronized boolean checkCircle(String group, String[] subGroups) {
        TopoGraphBuilder builder = new TopoGraphBuilder();
        this.getRootNode().accept(null, builder);
        TopoGraph graph = builder.getGraph();

        for (String child : subGroups) {
            graph.addEdge(group, child);
        }
        graph.sort();
        return graph.hasCircle();
    }

    public synchronized void changeUserName(String oldUserName, User user) {
        UserNode userNode = users.get(oldUserName);
        if (userNode != null) {
            // Both the username and the display name are copied, then the node is re-keyed from
            // the old username to the new one.
            userNode.getUser().setUsername(user.getUsername());
            userNode.getUser().setName(user.getName());
            users.remove(oldUserName);
            users.put(userNode.getUser().getUsername(), userNode);
        }
    }

    /**
     * Returns groups that are neither direct children nor direct parents of the named group,
     * optionally filtered by a case-sensitive substring of the name.
     */
    public synchronized ArrayList getNotRelatedGroup(String groupName, String nameFilter) {
        GroupNode gn = getGroupByName(groupName);
        ArrayList res = new ArrayList();
        if (gn != null) {
            HashSet relatedGroupNames = new HashSet();
            Collection<Node> childs = gn.getChildren();
            Iterator<Node> childIt = childs.iterator();
            while (childIt.hasNext()) {
                Node child = childIt.next();
                if (child instanceof GroupNode) {
                    relatedGroupNames.add(child.getName());
                }
            }
            Collection<Node> parents = gn.getParents();
            Iterator<Node> parentIt = parents.iterator();
            while (parentIt.hasNext()) {
                Node parent = parentIt.next();
                if (parent instanceof GroupNode) {
                    relatedGroupNames.add(parent.getName());
                }
            }

            // The named group is never put into relatedGroupNames, so it appears in the result
            // itself whenever the filter allows.
            Collection<GroupNode> groups = getAllGroupNode();
            Iterator<GroupNode> groupsIt = groups.iterator();
            while (groupsIt.hasNext()) {
                GroupNode candidate = groupsIt.next();
                String candidateName = candidate.getName();
                if (!relatedGroupNames.contains(candidateName)) {
                    if(nameFilter ==null||nameFilter.equals("")){
                        res.add(candidate);
                    }else{
                        int index = candidateName.indexOf(nameFilter);
                        if (index >= 0)
                        res.add(candidate);
                    }
                }
            }
        }
        return res;
    }

    /**
     * This is a copy, not a live view of the map, so later tree changes don't show through it.
     */
    public synchronized Collection<GroupNode> getAllGroupNode() {
        return new ArrayList<GroupNode>(groups.values());
    }
}
