/*
 * Turns a login or a session into a list of security principals: the user's own principal,
 * followed by one group principal per ancestor group and one role principal per ancestor position
 * found in the shared group tree. getUserPrincipals starts from the result of a database login
 * action. refreshUserPrincipals rebuilds the user principal from the stored user and also saves
 * the list in the session. Both pass the ancestors to convertToPrincipal, which appends to the
 * same vector.
 */
package cn.ac.ralviza.umt.tree;

import cn.ac.ralviza.umt.CLBException;
import cn.ac.ralviza.umt.actions.user.DBGetUserbyName;
import cn.ac.ralviza.umt.actions.user.DBSimpleAuthLogIn;
import cn.ac.ralviza.umt.database.Database;
import cn.ac.ralviza.umt.security.Sessions;
import cn.ac.ralviza.umt.user.Group;
import cn.ac.ralviza.umt.user.Position;
import cn.ac.ralviza.umt.user.User;
import cn.mirarix.simpleAuth.AuthInfo;
import cn.mirarix.simpleAuth.GroupPrincipal;
import cn.mirarix.simpleAuth.Principal;
import cn.mirarix.simpleAuth.RolePrincipal;
import cn.mirarix.simpleAuth.UserPrincipal;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class LoginService {
    public static Vector<Principal> getUserPrincipals(AuthInfo info){
        try {
            // The action's result is cast to a principal vector; a null result is passed back as
            // null, and a CLBException yields an empty vector.
            Vector<Principal> principals =(Vector<Principal>)Database.perform(new DBSimpleAuthLogIn(info));
            if(principals!=null){
                Iterator<Principal> it=principals.iterator();
                while(it.hasNext()){
                    Principal pi = it.next();
                    // Only the first UserPrincipal has its ancestors expanded. Appending to
                    // principals happens after the loop breaks, so the iterator is not reused.
                    if(pi instanceof UserPrincipal){
                        Collection<Node> parents = DBGroupTree.getGroupTree().getUserParents(pi.getName());
                        convertToPrincipal(parents,principals);
                        break;
                    }
                }
                return principals;
            }else{
                return principals;
            }
        } catch (CLBException e) {
            return new Vector<Principal>();
        }
    }
    public static Vector<Principal> refreshUserPrincipals(HttpServletRequest request){
        Vector<Principal> vec = new Vector<Principal>();
        try {
            // The session must hold a user name; the user principal gets the numeric user id as
            // its id string, plus a nickname and an email.
            String userName=Sessions.getUserName(request);
            User u=(User)Database.perform(new DBGetUserbyName(userName));
            UserPrincipal up=new UserPrincipal(userName,String.valueOf(u.getUserID()));
            up.setNickname(u.getTruename());
            up.setEmail(u.getEmail());
            vec.add(up);
            
            if(vec!=null){
                Iterator<Principal> it=vec.iterator();
                while(it.hasNext()){
                    Principal pi = it.next();
                    if(pi instanceof UserPrincipal){
                        Collection<Node> parents = DBGroupTree.getGroupTree().getUserParents(pi.getName());
                        convertToPrincipal(parents,vec);
                        break;
                    }
                }
                // The session attribute "user" is replaced with the rebuilt list, so later
                // requests see the refreshed principals.
                request.getSession().setAttribute("user", vec);
                return vec;
            }else{
                request.getSession().setAttribute("user", vec);
                return vec;
            }
        } catch (CLBException e) {
            return new Vector<Principal>();
        }
    }
    /**
     * Ancestors that are neither groups nor positions are skipped. A role principal is named with
     * the full "group.position" node name, e.g. "A.lead", and carries its group's id, which
     * getPosition may first fill in from the parent group.
     */
    private static void convertToPrincipal(Collection<Node> parents, Vector<Principal> principals) {
        Iterator<Node> git=parents.iterator();
        while(git.hasNext()){
            Node node = git.next();
            if(node instanceof GroupNode){
                Group group =((GroupNode)node).getGroup();
                GroupPrincipal prin = new GroupPrincipal(group.getName(),Integer.toString(group.getGroupID()));
                principals.add(prin);
            }else if(node instanceof PositionNode){
                Position pos= ((PositionNode)node).getPosition();
                RolePrincipal role = new RolePrincipal(node.getName(),Integer.toString(pos.getPositionID()));
                role.SetGroupID(pos.getGroupID());
                principals.add(role);
                
            }
        }
    }
}
