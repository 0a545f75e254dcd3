/*
 * Builds the list of authentication principals for a user: a user principal from the database,
 * then a group principal for each group and a role principal for each position among the user's
 * ancestors in the shared group tree. getUserPrincipals does this at login, and
 * refreshUserPrincipals rebuilds the list for the session's user and stores it in the session. A
 * CLBException from the database yields an empty list.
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
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class LoginService {
	public static Vector<Principal> getUserPrincipals(AuthInfo auth) {
		try {
			Vector<Principal> principals = ((Vector<Principal>) Database
					.perform(new DBSimpleAuthLogIn(auth)));
			if (principals != null) {
				// Only the first user principal is expanded; the loop breaks right after
				// convertToPrincipal because appending to the Vector during a for-each would make
				// the next step throw ConcurrentModificationException.
				for (Principal prin : principals) {
					if (prin instanceof UserPrincipal) {
						Collection<Node> parents = DBGroupTree.getGroupTree()
								.getUserParents(prin.getName());
						convertToPrincipal(parents, principals);
						break;
					}
				}
			}
			return principals;
		} catch (CLBException e) {
			return new Vector<Principal>();
		}
	}

	public static Vector<Principal> refreshUserPrincipals(HttpServletRequest request) {
		Vector<Principal> principals = new Vector<Principal>();
		try {
			String userName = Sessions.getUserName(request);
			User u=(User)Database.perform(new DBGetUserbyName(userName));
			UserPrincipal result=new UserPrincipal(userName,String.valueOf(u.getUserID()));
			result.setNickname(u.getTruename());
			result.setEmail(u.getEmail());
			principals.add(result);
			if (principals != null) {
				for (Principal prin : principals) {
					if (prin instanceof UserPrincipal) {
						Collection<Node> parents = DBGroupTree.getGroupTree()
								.getUserParents(prin.getName());
						convertToPrincipal(parents, principals);
						break;
					}
				}
			}
			// Replaces the session's "user" attribute with the rebuilt list.
			request.getSession().setAttribute("user", principals);
			return principals;
		} catch (CLBException e) {
			return new Vector<Principal>();
		}
	}

	/**
	 * User nodes among the ancestors are ignored. Role principals take the full "group.position"
	 * node name and also carry the position's group ID.
	 */
	private static void convertToPrincipal(Collection<Node> parents,
			Vector<Principal> principals) {
		for (Node node : parents) {
			if (node instanceof GroupNode) {
				Group group = ((GroupNode) node).getGroup();
				GroupPrincipal prin = new GroupPrincipal(group.getName(),
						Integer.toString(group.getGroupID()));
				principals.add(prin);
			} else if (node instanceof PositionNode) {
				Position pos = ((PositionNode) node).getPosition();
				RolePrincipal role = new RolePrincipal(node.getName(),
						Integer.toString(pos.getPositionID()));
				role.SetGroupID(pos.getGroupID());
				principals.add(role);
			}
		}
	}
}
