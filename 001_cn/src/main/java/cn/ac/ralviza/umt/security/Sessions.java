package cn.ac.ralviza.umt.security;

import cn.mirarix.simpleAuth.UserPrincipal;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads the logged-in user from the session, where LoginService keeps the principals under "user".
 */
public class Sessions {
	/**
	 * The name of the UserPrincipal among the session's principals, or null when there is none.
	 */
	public static String getUserName(HttpServletRequest request) {
		Object principals = request.getSession().getAttribute("user");
		if (principals instanceof Collection) {
			for (Object principal : (Collection<?>) principals) {
				if (principal instanceof UserPrincipal) {
					return ((UserPrincipal) principal).getName();
				}
			}
		}
		return null;
	}
}
