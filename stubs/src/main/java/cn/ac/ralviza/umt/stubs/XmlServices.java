package cn.ac.ralviza.umt.stubs;

import cn.ac.ralviza.umt.CLBException;
import cn.ac.ralviza.umt.actions.group.DBListGroupUsersByName;
import cn.ac.ralviza.umt.actions.positions.DBGetPositionUsers;
import cn.ac.ralviza.umt.actions.user.DBGetUserbyName;
import cn.ac.ralviza.umt.actions.user.DBListAllUsers;
import cn.ac.ralviza.umt.actions.user.DBListGroup;
import cn.ac.ralviza.umt.api.ServiceException;
import cn.ac.ralviza.umt.api.entity.EntityInfo;
import cn.ac.ralviza.umt.api.entity.ProfileInfo;
import cn.ac.ralviza.umt.api.simpleAuth.Converter;
import cn.ac.ralviza.umt.api.simpleAuth.MemberQuery;
import cn.ac.ralviza.umt.api.simpleAuth.QueryParam;
import cn.ac.ralviza.umt.api.simpleAuth.SearchParam;
import cn.ac.ralviza.umt.api.simpleAuth.TransferTree;
import cn.ac.ralviza.umt.api.simpleAuth.TransferTreeUser;
import cn.ac.ralviza.umt.api.simpleAuth.UserInfo;
import cn.ac.ralviza.umt.api.simpleAuth.UserLoginCredential;
import cn.ac.ralviza.umt.api.util.Envelope;
import cn.ac.ralviza.umt.api.util.MessageHead;
import cn.ac.ralviza.umt.api.util.ServiceError;
import cn.ac.ralviza.umt.api.vo.AppInfo;
import cn.ac.ralviza.umt.api.vo.VOInfo;
import cn.ac.ralviza.umt.database.Database;
import cn.ac.ralviza.umt.tree.DBGroupTree;
import cn.ac.ralviza.umt.tree.GroupNode;
import cn.ac.ralviza.umt.tree.LoginService;
import cn.ac.ralviza.umt.tree.Node;
import cn.ac.ralviza.umt.tree.UserNode;
import cn.ac.ralviza.umt.tree.VisitChildGroup;
import cn.ac.ralviza.umt.user.Group;
import cn.ac.ralviza.umt.user.User;
import cn.mirarix.simpleAuth.AuthInfo;
import cn.mirarix.simpleAuth.GroupPrincipal;
import cn.mirarix.simpleAuth.PasswordInfo;
import cn.mirarix.simpleAuth.TreeRequestInfo;
import cn.mirarix.simpleAuth.UserPrincipal;

import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * STAND-IN for the user-management server: its XML services. A request is an Envelope whose head
 * names an application account and a service; the answer is an Envelope with the service's result
 * as body, or with errors carrying one of ServiceException's codes. The write services are in
 * XmlWriteServices.
 */
public class XmlServices {
	final StandInData data;
	private final XmlWriteServices writes;

	XmlServices(StandInData data) {
		this.data = data;
		this.writes = new XmlWriteServices(this);
	}

	String answer(String requestXML) {
		XStream xstream = new XStream();
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypesByWildcard(new String[] { "cn.ac.ralviza.umt.**", "cn.mirarix.**" });
		xstream.alias("Envelope", Envelope.class);
		Envelope response = new Envelope();
		try {
			Object request = null;
			try {
				request = xstream.fromXML(requestXML);
			} catch (RuntimeException e) {
				// request stays null and is refused below
			}
			if (!(request instanceof Envelope)) {
				throw new ServiceException(ServiceException.ERROR_PARSE_MESSAGE, "Unable to parse request message");
			}
			MessageHead head = ((Envelope) request).getHead();
			if (head == null || head.getService() == null) {
				throw new ServiceException(ServiceException.ERROR_MISSING_HEAD, "The request has no head");
			}
			if (!data.isApp(head.getAppName(), head.getAppPassword())) {
				throw new ServiceException(ServiceException.ERROR_ACCESS_FORBIDDEN, "Wrong application account");
			}
			response.setBody(call(head.getService(), ((Envelope) request).getBody()));
		} catch (ServiceException e) {
			response.setErrors(new ServiceError(e.getCode(), e.getMessage()));
		} catch (CLBException e) {
			response.setErrors(new ServiceError(ServiceException.ERROR_DATABASE_FAILED, e.getMessage()));
		} catch (RuntimeException e) {
			// a body of the wrong type, or without the fields the service needs
			response.setErrors(new ServiceError(ServiceException.ERROR_PARAM_PASSED_INCORRECT, String.valueOf(e)));
		}
		return xstream.toXML(response);
	}

	private Object call(String service, Object body) throws ServiceException, CLBException {
		switch (service) {
		case "EchoService":
			return body;
		case "ValidAppUser":
			PasswordInfo app = (PasswordInfo) body;
			if (!data.isApp(app.getUsername(), app.getPassword())) {
				throw new ServiceException(ServiceException.ERROR_ACCESS_FORBIDDEN, "Wrong application account");
			}
			return app.getUsername();
		case "LoginService":
			return LoginService.getUserPrincipals((AuthInfo) body);
		case "GetDirector":
			requireUser((String) body);
			return director((String) body);
		case "ListAllGroup":
			return allGroups();
		case "ListGroupUser":
			requireGroup((String) body);
			return groupUsers((String) body);
		case "PositionMembers":
			return positionMembers((MemberQuery) body);
		case "ValidUserLoginTicket":
			String username = data.tickets.get((String) body);
			if (username == null) {
				throw new ServiceException(ServiceException.ERROR_PARAM_PASSED_INCORRECT, "Unknown ticket");
			}
			return new UserLoginCredential(username);
		case "QueryUser":
			return queryUser((SearchParam) body);
		case "QueryUserInfo":
			QueryParam query = (QueryParam) body;
			UserInfo[] infos = new UserInfo[query.usernames.length];
			for (int i = 0; i < infos.length; i++) {
				infos[i] = userInfo(requireUser(query.usernames[i]), query.reqAttrs);
			}
			return infos;
		case "QueryEntityDescByName":
			EntityInfo[] entities = (EntityInfo[]) body;
			for (EntityInfo entity : entities) {
				String[] display = data.entities.get(entity.getName() + "|" + entity.getObjectType());
				if (display != null) {
					entity.setNameDisplay(display[0]);
					entity.setObjectTypeDisplay(display[1]);
				}
			}
			return entities;
		case "VOTreeService":
		case "VOTreeServiceNew":
			return transferTree(requireGroup((String) body));
		case "VOTreeAndUserProfileService":
			return treeAndProfiles((TreeRequestInfo) body);
		case "QueryVOApps":
			ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
			for (String name : requireVO((String) body).apps) {
				apps.add(new AppInfo(name, data.apps.get(name)[1]));
			}
			return apps;
		case "QuerVOInfo":
			return requireVO((String) body).info;
		case "QueryUserVO":
			return userVOs((String) body);
		case "GetAllVO":
			ArrayList<VOInfo> all = new ArrayList<VOInfo>();
			for (StandInData.VO vo : data.vos.values()) {
				all.add(vo.info);
			}
			return all.toArray(new VOInfo[0]);
		default:
			return writes.call(service, body);
		}
	}

	static ServiceException notFound(int code, String what, String name) {
		return new ServiceException(code, what + " " + name + " does not exist");
	}

	User requireUser(String username) throws ServiceException, CLBException {
		User user = (User) Database.perform(new DBGetUserbyName(username));
		if (user == null) {
			throw notFound(ServiceException.ERROR_USER_NOT_EXIST, "User", username);
		}
		return user;
	}

	GroupNode requireGroup(String groupName) throws ServiceException {
		GroupNode group = DBGroupTree.getGroupTree().getGroupByName(groupName);
		if (group == null) {
			throw notFound(ServiceException.ERROR_GROUP_NOT_EXIST, "Group", groupName);
		}
		return group;
	}

	StandInData.VO requireVO(String voName) throws ServiceException {
		StandInData.VO vo = data.vos.get(voName);
		if (vo == null) {
			throw notFound(ServiceException.ERROR_VO_NOT_EXIST, "VO", voName);
		}
		return vo;
	}

	static UserPrincipal principal(User user) {
		UserPrincipal principal = new UserPrincipal(user.getUsername(), String.valueOf(user.getUserID()));
		principal.setNickname(user.getTruename());
		principal.setEmail(user.getEmail());
		return principal;
	}

	/**
	 * The director of a known user, or null when the user has none.
	 */
	UserPrincipal director(String username) throws CLBException {
		String director = data.directors.get(username);
		User user = director == null ? null : (User) Database.perform(new DBGetUserbyName(director));
		return user == null ? null : principal(user);
	}

	@SuppressWarnings("unchecked")
	ArrayList<GroupPrincipal> allGroups() throws CLBException {
		ArrayList<GroupPrincipal> groups = new ArrayList<GroupPrincipal>();
		for (Group group : (ArrayList<Group>) Database.perform(new DBListGroup())) {
			groups.add(new GroupPrincipal(group.getName(), String.valueOf(group.getGroupID())));
		}
		return groups;
	}

	ArrayList<UserPrincipal> groupUsers(String groupName) throws ServiceException, CLBException {
		ArrayList<UserPrincipal> users = new ArrayList<UserPrincipal>();
		for (String name : (String[]) Database.perform(new DBListGroupUsersByName(groupName))) {
			users.add(principal(requireUser(name)));
		}
		return users;
	}

	private User[] positionMembers(MemberQuery query) throws ServiceException, CLBException {
		if (DBGroupTree.getGroupTree().getPositionByName(query.group + "." + query.postion) == null) {
			throw notFound(ServiceException.ERROR_POSITION_NOT_EXIST, "Position", query.group + "." + query.postion);
		}
		String[] names = (String[]) Database.perform(new DBGetPositionUsers(query.postion, query.group));
		User[] users = new User[names.length];
		for (int i = 0; i < names.length; i++) {
			users[i] = requireUser(names[i]);
		}
		return users;
	}

	@SuppressWarnings("unchecked")
	private UserInfo[] queryUser(SearchParam param) throws ServiceException, CLBException {
		ArrayList<UserInfo> found = new ArrayList<UserInfo>();
		for (User user : (ArrayList<User>) Database.perform(new DBListAllUsers())) {
			String value;
			if (SearchParam.EMAIL.equals(param.name)) {
				value = user.getEmail();
			} else if (SearchParam.USER_NAME.equals(param.name)) {
				value = user.getUsername();
			} else if (SearchParam.TRUE_NAME.equals(param.name)) {
				value = user.getTruename();
			} else {
				throw new ServiceException(ServiceException.ERROR_PARAM_PASSED_INCORRECT, "Unknown search field " + param.name);
			}
			if (param.value != null && param.value.equals(value)) {
				found.add(userInfo(user, param.requiredAttributes));
			}
		}
		return found.toArray(new UserInfo[0]);
	}

	/**
	 * The user's id and the named attributes: username, truename and email from the account, any
	 * other from the user's extended values.
	 */
	UserInfo userInfo(User user, String[] attributes) {
		UserInfo info = new UserInfo();
		info.setUserid(user.getUserID());
		HashMap<String, String> values = data.values.getOrDefault(user.getUsername(), new HashMap<String, String>());
		for (String name : attributes == null ? new String[0] : attributes) {
			switch (name) {
			case "username":
				info.put(name, user.getUsername());
				break;
			case "truename":
				info.put(name, user.getTruename());
				break;
			case "email":
				info.put(name, user.getEmail());
				break;
			default:
				info.put(name, values.get(name));
			}
		}
		return info;
	}

	private TransferTree transferTree(GroupNode group) {
		Converter converter = new Converter();
		group.accept(null, converter);
		return converter.getTransferTree();
	}

	/**
	 * The tree below the group (VO when none is named) with each of its users' values of the named
	 * attributes.
	 */
	private TransferTreeUser treeAndProfiles(TreeRequestInfo request) throws ServiceException {
		String groupName = request.getGroupName() == null ? "VO" : request.getGroupName();
		GroupNode group = requireGroup(groupName);
		TransferTreeUser answer = new TransferTreeUser();
		answer.addAll(transferTree(group));
		HashMap<String, HashMap<String, ProfileInfo>> profiles = new HashMap<String, HashMap<String, ProfileInfo>>();
		VisitChildGroup groups = new VisitChildGroup();
		group.accept(null, groups);
		for (String name : groups.getChilds()) {
			for (Node child : DBGroupTree.getGroupTree().getGroupByName(name).getChildren()) {
				if (child instanceof UserNode && !profiles.containsKey(child.getName())) {
					HashMap<String, ProfileInfo> profile = new HashMap<String, ProfileInfo>();
					HashMap<String, String> values = data.values.getOrDefault(child.getName(), new HashMap<String, String>());
					for (String attribute : request.getProfileName()) {
						profile.put(attribute, new ProfileInfo(attribute, values.get(attribute)));
					}
					profiles.put(child.getName(), profile);
				}
			}
		}
		answer.setUserProfiles(profiles);
		return answer;
	}

	/**
	 * Whether the user is a direct member of the group or of one of its subgroups.
	 */
	boolean inGroup(String username, GroupNode group) {
		VisitChildGroup groups = new VisitChildGroup();
		group.accept(null, groups);
		UserNode user = DBGroupTree.getGroupTree().getUserNodeByName(username);
		for (Node parent : user.getParents()) {
			if (parent instanceof GroupNode && groups.getChilds().contains(parent.getName())) {
				return true;
			}
		}
		return false;
	}

	private VOInfo[] userVOs(String username) throws ServiceException, CLBException {
		requireUser(username);
		ArrayList<VOInfo> vos = new ArrayList<VOInfo>();
		for (StandInData.VO vo : data.vos.values()) {
			GroupNode group = DBGroupTree.getGroupTree().getGroupByName(vo.info.getAssignedGroup());
			if (group != null && inGroup(username, group)) {
				vos.add(vo.info);
			}
		}
		return vos.toArray(new VOInfo[0]);
	}
}
