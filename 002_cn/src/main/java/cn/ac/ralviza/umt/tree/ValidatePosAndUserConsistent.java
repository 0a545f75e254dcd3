/*
 * Removes users from positions they may no longer hold: a user keeps a position only while a
 * member of the position's group, either directly or through a sub-group below it. Each removal is
 * made in the database first and then in the shared group tree. Groups can be checked all at once,
 * skipping VO, or as one group plus its ancestors.
 */
package cn.ac.ralviza.umt.tree;

import cn.ac.ralviza.umt.actions.positions.DBDeleteUserPosition;
import cn.ac.ralviza.umt.database.Database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ValidatePosAndUserConsistent {
    public void validateAllGroups() {
        GroupTree groupTree = DBGroupTree.getGroupTree();
        Collection<GroupNode> groupNodes = groupTree.getAllGroupNode();
        Iterator<GroupNode> groupit = groupNodes.iterator();
        while (groupit.hasNext()) {
            GroupNode gn = groupit.next();
            if (gn.getName().equals("VO")) {
                continue;
            }
            validateGroup(gn);
        }
    }

    public void validateThisAndParentGroups(String groupName) {
        GroupTree groupTree = DBGroupTree.getGroupTree();
        GroupNode gn = groupTree.getGroupByName(groupName);
        if (gn == null) {
            return;
        }
        validateGroup(gn);

        // The visitor lists groupName itself as well as every ancestor, so that group is validated
        // a second time in the loop.
        VisitParentGroup pvisit = new VisitParentGroup();
        gn.accept(null, pvisit);
        ArrayList<String> parents = pvisit.getParents();
        Iterator<String> parentit = parents.iterator();
        while (parentit.hasNext()) {
            String parentName = parentit.next();
            GroupNode parentNode = groupTree.getGroupByName(parentName);
            if ((parentNode != null) && (!parentNode.getName().equals("VO"))) {
                validateGroup(parentNode);
            }
        }

    }

    public void validateGroup(GroupNode group) {
        GroupTree groupTree = DBGroupTree.getGroupTree();
        // Users to drop are gathered into a list first and removed afterwards, so the position's
        // child collection is not changed while it is being iterated.
        Iterator<Node> childNodeit = group.getChildren().iterator();
        while (childNodeit.hasNext()) {
            Node child = childNodeit.next();
            if (child instanceof PositionNode) {
                Collection childsofPosition = child.getChildren();
                ArrayList<Node> users = new ArrayList<Node>();
                Iterator<Node> cit = childsofPosition.iterator();
                while (cit.hasNext()) {
                    Node cnode = cit.next();
                    if (cnode instanceof UserNode) {
                        if (!userExist((UserNode) cnode, group)) {
                            users.add(cnode);
                        }
                    }
                }
                Iterator<Node> ite = users.iterator();
                while (ite.hasNext()) {
                    // Each user is handled in its own try, so one failure skips only that user. If
                    // the database call throws, the tree removal for that user is skipped too, so
                    // the tree still matches the database.
                    try {
                        Node node = ite.next();
                        if (node instanceof UserNode) {
                            UserNode un = (UserNode) node;
                            PositionNode pn = (PositionNode) child;
                            Database.perform(new DBDeleteUserPosition(pn.getPosition().getPositionID(), un.getUser()
                                    .getUserID()));
                            groupTree.removePositionMember(pn.getPosition().getGroupName() + "." + pn.getPosition().getName(), un.getUser()
                                    .getUsername());
    
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Compares by user id, first against the group's direct users, then recursively through its
     * sub-groups. For example, a user directly in sub-group B of A keeps position A.lead. The
     * sub-group graph must be acyclic.
     */
    private boolean userExist(UserNode un, GroupNode group) {
        Collection childof = group.getChildren();
        Iterator< Node> it = childof.iterator();

        while (it.hasNext()) {
            Node user = it.next();
            if (user instanceof UserNode) {
                UserNode unn = (UserNode) user;
                if (un.getUser().getUserID() == unn.getUser().getUserID())
                    return true;
            }
        }

        Iterator< Node> it2 = childof.iterator();
        while (it2.hasNext()) {
            Node groupNode = it2.next();
            if (groupNode instanceof GroupNode) {
                if (userExist(un, (GroupNode) groupNode)) {
                    return true;
                }
            }
        }
        return false;
    }

}
