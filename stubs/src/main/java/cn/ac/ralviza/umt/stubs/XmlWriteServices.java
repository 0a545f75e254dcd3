package cn.ac.ralviza.umt.stubs;

import cn.ac.ralviza.umt.CLBException;
import cn.ac.ralviza.umt.api.ServiceException;
import cn.ac.ralviza.umt.api.entity.UserAttributeInfo;
import cn.ac.ralviza.umt.api.entity.UserRegisterInfo;
import cn.ac.ralviza.umt.api.entity.VOUserAttributeValuesInfo;
import cn.ac.ralviza.umt.api.simpleAuth.AddUserAttributeToVOParam;
import cn.ac.ralviza.umt.api.simpleAuth.CreateGroupParam;
import cn.ac.ralviza.umt.api.simpleAuth.CreateUserAttributeParam;
import cn.ac.ralviza.umt.api.simpleAuth.DeleteGroupParam;
import cn.ac.ralviza.umt.api.simpleAuth.MembersToGroupParam;
import cn.ac.ralviza.umt.api.simpleAuth.MembersToPositionParam;
import cn.ac.ralviza.umt.database.Database;
import cn.ac.ralviza.umt.tree.DBGroupTree;
import cn.ac.ralviza.umt.tree.GroupNode;
import cn.ac.ralviza.umt.tree.GroupTree;
import cn.ac.ralviza.umt.tree.PositionNode;
import cn.ac.ralviza.umt.tree.ValidatePosAndUserConsistent;
import cn.ac.ralviza.umt.user.Group;
import cn.ac.ralviza.umt.user.User;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

/**
 * STAND-IN for the user-management server: its write services. Each change goes to the database
 * through parameterised SQL and to the cached organisation tree through GroupTree's own methods.
 */
class XmlWriteServices {
	private static final String GROUP_ID = "(SELECT id FROM umt_group WHERE name = ?)";
	private static final String USER_ID = "(SELECT id FROM umt_user WHERE username = ?)";
	private static final String POSITION_ID = "(SELECT p.id FROM umt_position p JOIN umt_group g"
			+ " ON g.id = p.group_id WHERE g.name = ? AND p.name = ?)";

	private final XmlServices reads;

	XmlWriteServices(XmlServices reads) {
		this.reads = reads;
	}

	Object call(String service, Object body) throws ServiceException, CLBException {
		GroupTree tree = DBGroupTree.getGroupTree();
		switch (service) {
		case "CreateGroup":
			CreateGroupParam create = (CreateGroupParam) body;
			require(create.groupName);
			reads.requireUser(create.operator);
			if (create.parentGroupName != null) {
				reads.requireGroup(create.parentGroupName);
			}
			if (tree.getGroupByName(create.groupName) != null) {
				throw new ServiceException(ServiceException.ERROR_GROUP_ALREADY_EXIST,
						"Group " + create.groupName + " already exists");
			}
			Group group = new Group();
			group.setName(create.groupName);
			group.setDescription(create.description);
			group.setGroupID(write("INSERT INTO umt_group (name, description) VALUES (?, ?)",
					create.groupName, create.description));
			tree.newGroupNode(group);
			if (create.parentGroupName != null) {
				write("INSERT INTO umt_subgroup VALUES (" + GROUP_ID + ", " + GROUP_ID + ")",
						create.parentGroupName, create.groupName);
				tree.addSubGroup(create.parentGroupName, create.groupName);
			}
			return null;
		case "DeleteGroup":
			DeleteGroupParam delete = (DeleteGroupParam) body;
			require(delete.groupName);
			reads.requireUser(delete.operator);
			reads.requireGroup(delete.groupName);
			write("DELETE FROM umt_position_member WHERE position_id IN (SELECT id FROM umt_position"
					+ " WHERE group_id = " + GROUP_ID + ")", delete.groupName);
			write("DELETE FROM umt_position WHERE group_id = " + GROUP_ID, delete.groupName);
			write("DELETE FROM umt_member WHERE group_id = " + GROUP_ID, delete.groupName);
			write("DELETE FROM umt_subgroup WHERE parent_id = " + GROUP_ID + " OR child_id = " + GROUP_ID,
					delete.groupName, delete.groupName);
			write("DELETE FROM umt_group WHERE name = ?", delete.groupName);
			tree.removeGroup(delete.groupName);
			return null;
		case "AddMembersToGroup":
		case "RemoveMembersFromGroup":
			MembersToGroupParam members = (MembersToGroupParam) body;
			require(members.groupName, members.memberUserNames);
			reads.requireUser(members.operator);
			GroupNode groupNode = reads.requireGroup(members.groupName);
			for (String username : members.memberUserNames) {
				reads.requireUser(username);
			}
			for (String username : members.memberUserNames) {
				boolean member = groupNode.getChildren().contains(tree.getUserNodeByName(username));
				if (service.startsWith("Add") && !member) {
					addGroupMember(tree, members.groupName, username);
				} else if (service.startsWith("Remove") && member) {
					write("DELETE FROM umt_member WHERE group_id = " + GROUP_ID + " AND user_id = " + USER_ID,
							members.groupName, username);
					groupNode.removeChild(tree.getUserNodeByName(username));
				}
			}
			if (service.startsWith("Remove")) {
				// Positions here and above lose the holders who no longer belong below them.
				new ValidatePosAndUserConsistent().validateThisAndParentGroups(members.groupName);
			}
			return null;
		case "AddMembersToPosition":
		case "RemoveMembersFromPosition":
			MembersToPositionParam holders = (MembersToPositionParam) body;
			require(holders.groupName, holders.positonName, holders.memberUserNames);
			reads.requireUser(holders.operator);
			GroupNode owner = reads.requireGroup(holders.groupName);
			String positionName = holders.groupName + "." + holders.positonName;
			PositionNode position = tree.getPositionByName(positionName);
			if (position == null) {
				throw XmlServices.notFound(ServiceException.ERROR_POSITION_NOT_EXIST, "Position", positionName);
			}
			for (String username : holders.memberUserNames) {
				reads.requireUser(username);
				if (service.startsWith("Add") && !reads.inGroup(username, owner)) {
					throw new ServiceException(ServiceException.ERROR_USER_NOT_IN_GROUP,
							"User " + username + " is not in group " + holders.groupName);
				}
			}
			for (String username : holders.memberUserNames) {
				if (service.startsWith("Add") && !position.contain(username)) {
					write("INSERT INTO umt_position_member VALUES (" + POSITION_ID + ", " + USER_ID + ")",
							holders.groupName, holders.positonName, username);
					tree.addPositionMember(positionName, username);
				} else if (service.startsWith("Remove")) {
					write("DELETE FROM umt_position_member WHERE position_id = " + POSITION_ID
							+ " AND user_id = " + USER_ID, holders.groupName, holders.positonName, username);
					tree.removePositionMember(positionName, username);
				}
			}
			return null;
		case "RegisterUserService":
			UserRegisterInfo register = (UserRegisterInfo) body;
			require(register.username, register.password);
			if (tree.getUserNodeByName(register.username) != null) {
				throw new ServiceException(ServiceException.ERROR_USER_ALREADY_EXIST,
						"User " + register.username + " already exists");
			}
			if (register.groupName != null) {
				reads.requireGroup(register.groupName);
			}
			User user = new User();
			user.setUsername(register.username);
			user.setTruename(register.truename);
			user.setEmail(register.email);
			user.setUserID(write("INSERT INTO umt_user (username, password, truename, email) VALUES (?, ?, ?, ?)",
					register.username, register.password, register.truename, register.email));
			tree.newUserNode(user);
			if (register.groupName != null) {
				addGroupMember(tree, register.groupName, register.username);
			}
			return null;
		case "CreateUserAttributeService":
			CreateUserAttributeParam attributes = (CreateUserAttributeParam) body;
			require(attributes.voName);
			StandInData.VO vo = reads.requireVO(attributes.voName);
			reads.requireUser(attributes.operator);
			for (UserAttributeInfo info : attributes.getAllUserAttributeInfos()) {
				if (reads.data.attributes.contains(info.getName())) {
					throw new ServiceException(ServiceException.ERROR_ATTRIBUTE_ALREADY_EXIST,
							"Attribute " + info.getName() + " already exists");
				}
			}
			for (UserAttributeInfo info : attributes.getAllUserAttributeInfos()) {
				reads.data.attributes.add(info.getName());
				if (attributes.isAddToVO(info.getName())) {
					vo.attributes.put(info.getName(), attributes.isMustFillIfAddToVo(info.getName()));
				}
			}
			return null;
		case "AddUserAttributeToVOService":
			AddUserAttributeToVOParam toVO = (AddUserAttributeToVOParam) body;
			require(toVO.voName);
			StandInData.VO target = reads.requireVO(toVO.voName);
			reads.requireUser(toVO.operator);
			for (String name : toVO.getAttributeNames()) {
				requireAttribute(reads.data.attributes.contains(name), name);
			}
			for (String name : toVO.getAttributeNames()) {
				target.attributes.put(name, toVO.isMustFill(name));
			}
			return null;
		case "UpdateUserVOAttributeValue":
			VOUserAttributeValuesInfo values = (VOUserAttributeValuesInfo) body;
			StandInData.VO owning = reads.requireVO(values.getVoName());
			reads.requireUser(values.getUserName());
			for (String name : values.getAtributeValues().keySet()) {
				requireAttribute(owning.attributes.containsKey(name), name);
			}
			reads.data.values.computeIfAbsent(values.getUserName(), k -> new HashMap<String, String>())
					.putAll(values.getAtributeValues());
			return null;
		default:
			throw new ServiceException(ServiceException.ERROR_SERVICE_NOT_FOUND, "Unknown service " + service);
		}
	}

	private static void require(Object... params) throws ServiceException {
		for (Object param : params) {
			if (param == null) {
				throw new ServiceException(ServiceException.ERROR_PARAM_PASSED_INCORRECT, "A parameter is missing");
			}
		}
	}

	private static void requireAttribute(boolean known, String name) throws ServiceException {
		if (!known) {
			throw XmlServices.notFound(ServiceException.ERROR_ATTRIBUTE_NOT_EXIST, "Attribute", name);
		}
	}

	/**
	 * Runs one INSERT, UPDATE or DELETE and returns the id it generated, if any.
	 */
	private static Integer write(String sql, Object... params) throws CLBException {
		return (Integer) Database.perform(conn -> {
			try (PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
				for (int i = 0; i < params.length; i++) {
					ps.setObject(i + 1, params[i]);
				}
				ps.executeUpdate();
				try (ResultSet keys = ps.getGeneratedKeys()) {
					return keys.next() ? keys.getInt(1) : null;
				}
			}
		});
	}

	private static void addGroupMember(GroupTree tree, String groupName, String username) throws CLBException {
		write("INSERT INTO umt_member VALUES (" + GROUP_ID + ", " + USER_ID + ")", groupName, username);
		tree.addGroupMember(groupName, username);
	}
}
