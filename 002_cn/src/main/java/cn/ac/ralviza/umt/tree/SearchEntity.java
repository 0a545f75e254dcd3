/*
 * Searches one group, and optionally its sub-groups, for groups, positions and users whose text
 * contains a keyword, and returns three sorted name lists. searchEntity sets up the result lists
 * and the seen-name lists, then calls searchInTree. searchInTree matches the group, then each
 * direct child user or position, and recurses into child groups when includeSub is true. The seen
 * lists are shared through the whole recursion, so an entity reachable from several groups is
 * tested and reported once.
 */
package cn.ac.ralviza.umt.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;


public class SearchEntity {
    /**
     * Indexes into the array returned by searchEntity and into matchEntityList.
     */
    public static final int GROUP_ORDER = 0;
    public static final int POSITION_ORDER = 1;
    public static final int USER_ORDER = 2;

    public ArrayList<String>[] searchEntity(Boolean[] matchEntityList, Boolean includeSub, String group,
            String keyword) {
        ArrayList<String> resultGroup = new ArrayList<String>();
        ArrayList<String> resultUser = new ArrayList<String>();
        ArrayList<String> resultPosition = new ArrayList<String>();
        // Java cannot create an array of a generic type, so a raw array is created and filled with
        // the three typed lists.
        ArrayList<String>[] result = new ArrayList[3];
        result[GROUP_ORDER] = resultGroup;
        result[POSITION_ORDER] = resultPosition;
        result[USER_ORDER] = resultUser;
        ArrayList<String> groups = new ArrayList<String>();
        ArrayList<String> users = new ArrayList<String>();
        ArrayList<String> positions = new ArrayList<String>();
        GroupTree tree = DBGroupTree.getGroupTree();
        GroupNode groupNode = tree.getGroupByName(group);
        // An unknown group yields three empty lists rather than null.
        if(groupNode!=null){
            searchInTree(matchEntityList, includeSub, groupNode, keyword, resultGroup, resultUser, resultPosition,
                    groups, users, positions);
        }
        Collections.sort(resultGroup);
        Collections.sort(resultUser);
        Collections.sort(resultPosition);
        return result;
    }

    // groups, users and positions hold the names already examined, so each entity is checked only once
    void searchInTree(Boolean[] matchEntityList,
    Boolean includeSub, GroupNode group, String keyword, ArrayList<String> resultGroup,
            ArrayList<String> resultUser, ArrayList<String> resultPosition, ArrayList<String> groups,
            ArrayList<String> users, ArrayList<String> positions) {
        if (group == null)
            return;
        // Matching is a case-insensitive substring test. A null or empty keyword matches
        // everything, since indexOf("") is 0.
        keyword = clean(keyword).toUpperCase();
        boolean isGroup = true;
        boolean isPosition=true;
        boolean isUser=true;
        // A null flag array, or one with fewer than three elements, turns on all three kinds. The
        // flags and includeSub are unboxed, so they must not be null.
        if (matchEntityList != null && matchEntityList.length >= 3) {
            isGroup = matchEntityList[GROUP_ORDER];
            isPosition = matchEntityList[POSITION_ORDER];
            isUser = matchEntityList[USER_ORDER];
        }
        String username = "";
        String name = group.getName();
        // A group is matched on its name or its description, once per name. When group matching is
        // off no names are recorded, but the group's children are still scanned.
        if (isGroup && (!groups.contains(name))) {
            String gname = clean(group.getGroup().getName()).toUpperCase();
            String desc = clean(group.getGroup().getDescription()).toUpperCase();
            if (gname.indexOf(keyword) >= 0 || desc.indexOf(keyword) >= 0)
                resultGroup.add(name);
            groups.add(name);
        }

        Iterator<Node> nodes = group.getChildren().iterator();
        while (nodes.hasNext()) {
            Node child = nodes.next();
            if (child instanceof GroupNode) {
                // Recursion into a sub-group is not gated by the seen list, so a group reached
                // along two paths has its children scanned again, and the seen lists suppress
                // repeat results. The graph must be acyclic for the recursion to end.
                if (includeSub) {
                    searchInTree(matchEntityList, includeSub, (GroupNode) child, keyword, resultGroup, resultUser,
                            resultPosition, groups, users, positions);
                }
            } else if (child instanceof UserNode) {
                if(isUser){
                    name = child.getName();
                    if (!users.contains(name)) {
                        username = clean(((UserNode) child).getUser().getUsername()).toUpperCase();
                        String truename = clean(((UserNode) child).getUser().getTruename()).toUpperCase();
                        if (username.indexOf(keyword) >= 0 || truename.indexOf(keyword) >= 0)
                            resultUser.add(name);
                        users.add(name);
                    }
                }
            } else if (child instanceof PositionNode) {
                if(isPosition){
                    name = child.getName();
                    if (!positions.contains(name)) {
                        // Matching uses only the position's own name: keyword "lea" matches
                        // position lead, but the full node name "A.lead" is what gets reported.
                        String positionName = clean(((PositionNode) child).getPosition().getName()).toUpperCase();
                        if (positionName.indexOf(keyword) >= 0)
                            resultPosition.add(name);
                        positions.add(name);
                    }
                }
            }
        }

    }

    /**
     * Turns null into "" so the later toUpperCase and indexOf calls never receive null.
     */
    protected String clean(String s) {
        if (s == null) {
            s = "";
        }
        return s;
    }
}
