/*
 * Turns one simpleAuth request string into one reply string. answer parses the request and rejects
 * it with an AuthResponseError unless its sender is an application account in StandInData;
 * otherwise it hands the request to call, which dispatches on the request type. Lookups go to
 * LoginService, the database or XmlServices. A ServiceException while listing users, or a missing
 * result, yields AuthResponseNull, and a CLBException or RuntimeException becomes an error reply.
 */
package cn.ac.ralviza.umt.stubs;

import cn.ac.ralviza.umt.CLBException;
import cn.ac.ralviza.umt.actions.user.DBGetUserbyName;
import cn.ac.ralviza.umt.api.ServiceException;
import cn.ac.ralviza.umt.database.Database;
import cn.ac.ralviza.umt.tree.LoginService;
import cn.ac.ralviza.umt.user.User;
import cn.mirarix.simpleAuth.AuthRequest;
import cn.mirarix.simpleAuth.AuthRequestAppLogin;
import cn.mirarix.simpleAuth.AuthRequestError;
import cn.mirarix.simpleAuth.AuthRequestGetDirector;
import cn.mirarix.simpleAuth.AuthRequestGetUser;
import cn.mirarix.simpleAuth.AuthRequestListUser;
import cn.mirarix.simpleAuth.AuthRequestLogin;
import cn.mirarix.simpleAuth.AuthResponse;
import cn.mirarix.simpleAuth.AuthResponseAppLogin;
import cn.mirarix.simpleAuth.AuthResponseError;
import cn.mirarix.simpleAuth.AuthResponseGetDirector;
import cn.mirarix.simpleAuth.AuthResponseGetUser;
import cn.mirarix.simpleAuth.AuthResponseListAllGroup;
import cn.mirarix.simpleAuth.AuthResponseListUser;
import cn.mirarix.simpleAuth.AuthResponseLogin;
import cn.mirarix.simpleAuth.AuthResponseNull;
import cn.mirarix.simpleAuth.GroupPrincipal;
import cn.mirarix.simpleAuth.Principal;
import cn.mirarix.simpleAuth.UserPrincipal;

import java.util.Vector;

/**
 * STAND-IN for the user-management server: the simpleAuth protocol. The request is a Base64
 * AuthRequest whose sUsername and sPassword name an application account; the answer is the
 * AuthResponse of its type, AuthResponseNull where nothing is found, or AuthResponseError.
 */
class SimpleAuthServices {
	private final StandInData data;
	private final XmlServices lookups;

	SimpleAuthServices(StandInData data, XmlServices lookups) {
		this.data = data;
		this.lookups = lookups;
	}

	String answer(String action) {
		Object request = AuthRequest.getAuthRequest(action);
		AuthResponse response;
		if (!(request instanceof AuthRequest)) {
			response = error("Unable to parse request", new AuthRequestError());
		} else if (!data.isApp(((AuthRequest) request).getSUsername(), ((AuthRequest) request).getSPassword())) {
			response = error("Wrong application account", new AuthRequestError((AuthRequest) request));
		} else {
			try {
				response = call((AuthRequest) request);
			} catch (CLBException | RuntimeException e) {
				response = error(String.valueOf(e), new AuthRequestError((AuthRequest) request));
			}
		}
		return AuthResponse.transAuthResponseToString(response);
	}

	private AuthResponse call(AuthRequest request) throws CLBException {
		switch (request.getRequestType()) {
		case AuthRequest.LOGIN:
			Vector<Principal> principals = LoginService.getUserPrincipals(((AuthRequestLogin) request).getUser());
			if (principals == null || principals.isEmpty()) {
				return new AuthResponseNull();
			}
			AuthResponseLogin login = new AuthResponseLogin();
			login.setP(principals.toArray(new Principal[0]));
			return login;
		case AuthRequest.LISTUSER:
			String groupName = ((AuthRequestListUser) request).getGroupName();
			AuthResponseListUser users = new AuthResponseListUser();
			try {
				lookups.requireGroup(groupName);
				users.setUsers(lookups.groupUsers(groupName).toArray(new UserPrincipal[0]));
			} catch (ServiceException e) {
				return new AuthResponseNull();
			}
			return users;
		case AuthRequest.LISTALLGROUP:
			AuthResponseListAllGroup groups = new AuthResponseListAllGroup();
			groups.setGroups(lookups.allGroups().toArray(new GroupPrincipal[0]));
			return groups;
		case AuthRequest.GETUSER:
			User user = (User) Database.perform(new DBGetUserbyName(((AuthRequestGetUser) request).getUsername()));
			if (user == null) {
				return new AuthResponseNull();
			}
			AuthResponseGetUser getUser = new AuthResponseGetUser();
			getUser.setU(XmlServices.principal(user));
			return getUser;
		case AuthRequest.GETDIRECTOR:
			UserPrincipal director = lookups.director(((AuthRequestGetDirector) request).getUsername());
			if (director == null) {
				return new AuthResponseNull();
			}
			AuthResponseGetDirector getDirector = new AuthResponseGetDirector();
			getDirector.setU(director);
			return getDirector;
		case AuthRequest.GETAPPLOGIN:
			AuthRequestAppLogin app = (AuthRequestAppLogin) request;
			if (!data.isApp(app.getAppusername(), app.getAppuserpass())) {
				return new AuthResponseNull();
			}
			AuthResponseAppLogin appLogin = new AuthResponseAppLogin();
			appLogin.setResult(app.getAppusername());
			return appLogin;
		default:
			return error("Unsupported request type " + request.getRequestType(), request);
		}
	}

	private static AuthResponseError error(String info, AuthRequest request) {
		AuthResponseError error = new AuthResponseError(info);
		error.setAction(request);
		return error;
	}
}
