package cn.ac.ralviza.umt.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.ac.ralviza.umt.api.entity.UserAttributeInfo;
import cn.ac.ralviza.umt.api.entity.UserRegisterInfo;
import cn.ac.ralviza.umt.api.entity.VOUserAttributeValuesInfo;
import cn.ac.ralviza.umt.api.simpleAuth.AddUserAttributeToVOParam;
import cn.ac.ralviza.umt.api.simpleAuth.AuthenticateService;
import cn.ac.ralviza.umt.api.simpleAuth.CreateGroupParam;
import cn.ac.ralviza.umt.api.simpleAuth.CreateUserAttributeParam;
import cn.ac.ralviza.umt.api.simpleAuth.DeleteGroupParam;
import cn.ac.ralviza.umt.api.simpleAuth.MembersToGroupParam;
import cn.ac.ralviza.umt.api.simpleAuth.MembersToPositionParam;
import cn.ac.ralviza.umt.api.simpleAuth.UserAttributeService;
import cn.ac.ralviza.umt.api.simpleAuth.UserSearchService;
import cn.ac.ralviza.umt.api.simpleAuth.VOTreeService;
import cn.ac.ralviza.umt.stubs.StandIn;
import cn.ac.ralviza.umt.tree.GroupTree;
import cn.ac.ralviza.umt.user.User;
import cn.mirarix.simpleAuth.PasswordInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client write calls of security-002 against the stand-in server, each checked through a read
 * service, and the named exceptions that failed writes give.
 */
public class ClientWriteTest {
	/**
	 * Started in start and stopped in stop; its URL is the only link between the services and the
	 * server.
	 */
	private static StandIn server;
	/**
	 * Holds the application name, secret and server URL that every service built in these tests is
	 * given.
	 */
	private static ServiceContext context;
	private static VOTreeService trees;
	private static UserAttributeService attributes;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 plus the schema and data files under src/test/resources set up the organisation
		// that all the tests below expect.
		server = StandIn.start(0, "src/test/resources/org.sql", "src/test/resources/org.data");
		context = new ServiceContext("test-app", "test-secret", server.getURL());
		trees = new VOTreeService(context);
		attributes = new UserAttributeService(context);
	}

	@AfterClass
	public static void stop() {
		// Runs once after every test in the class has finished, because start and stop are both
		// class-level.
		server.stop();
	}

	/**
	 * A Runnable-like shape whose body may throw the checked ServiceException, so the failure
	 * tests can pass write calls as lambdas.
	 */
	private interface Call {
		void run() throws ServiceException;
	}

	/**
	 * The fail call throws an AssertionError, which is not a ServiceException, so a call that
	 * returns normally escapes the catch and fails the test. The class check uses equality, not
	 * instanceof, so a parent or sibling class fails too. For example, a plain ServiceException
	 * where UserNotExistException is expected fails.
	 */
	private static void assertFails(Class<? extends ServiceException> expected, Call call) {
		try {
			call.run();
			fail("expected " + expected.getSimpleName());
		} catch (ServiceException e) {
			assertEquals(expected, e.getClass());
		}
	}

	private static CreateGroupParam group(String name, String parent, String operator) {
		CreateGroupParam param = new CreateGroupParam();
		param.groupName = name;
		param.parentGroupName = parent;
		// The description is derived from the name, so group("qa", ...) gives "qa group", the text
		// createAndDeleteAGroup reads back.
		param.description = name + " group";
		param.operator = operator;
		return param;
	}

	private static MembersToGroupParam members(String group, String... users) {
		MembersToGroupParam param = new MembersToGroupParam();
		param.groupName = group;
		param.memberUserNames = users;
		// Every membership change made by these helpers is made by the operator ann.
		param.operator = "ann";
		return param;
	}

	private static MembersToPositionParam holders(String group, String position, String... users) {
		MembersToPositionParam param = new MembersToPositionParam();
		param.groupName = group;
		// The field is spelt positonName as declared on the parameter class.
		param.positonName = position;
		param.memberUserNames = users;
		param.operator = "ann";
		return param;
	}

	@Test
	public void createAndDeleteAGroup() throws ServiceException {
		// Creates qa under lab, checks its description and its link as a child of lab, then
		// deletes it so that the group does not stay on the shared server.
		trees.createGroup(group("qa", "lab", "ann"));
		GroupTree tree = trees.getTree("lab");
		assertEquals("qa group", tree.getGroupByName("qa").getGroup().getDescription());
		assertTrue(tree.getGroupByName("lab").getChildren().contains(tree.getGroupByName("qa")));
		DeleteGroupParam delete = new DeleteGroupParam();
		delete.groupName = "qa";
		delete.operator = "ann";
		trees.deleteGroup(delete);
		assertNull(trees.getTree("lab").getGroupByName("qa"));
	}

	@Test
	public void addAndRemoveGroupMembers() throws ServiceException {
		AuthenticateService auth = new AuthenticateService(context);
		// web ends with one member after eve is removed, so adding eve raises the count from 1 to
		// 2. The tree check confirms that the user node eve is linked as a child of web.
		trees.addMembersToGroup(members("web", "eve"));
		assertEquals(2, auth.listUser("web").length);
		assertTrue(trees.getTree("dev").getGroupByName("web").getChildren().contains(trees.getTree("dev").getUserNodeByName("eve")));
		trees.removeMembersFromGroup(members("web", "eve"));
		assertEquals(1, auth.listUser("web").length);
	}

	@Test
	public void removingAMemberTakesThemOutOfPositionsTheyNoLongerBelongTo() throws ServiceException {
		AuthenticateService auth = new AuthenticateService(context);
		// sec is a new group under lab, so giving ben a membership there makes him eligible for
		// the lab position head.
		trees.createGroup(group("sec", "lab", "ann"));
		trees.addMembersToGroup(members("sec", "ben"));
		trees.addMembersToPosition(holders("lab", "head", "ben"));
		// A count of 2 means lab.head already had one holder before ben was added.
		assertEquals(2, auth.listUser("lab", "head").length);
		trees.removeMembersFromGroup(members("sec", "ben"));
		// ben is still in dev, below lab
		assertEquals(2, auth.listUser("lab", "head").length);
		trees.addMembersToGroup(members("sec", "dan"));
		trees.addMembersToPosition(holders("lab", "head", "dan"));
		trees.removeMembersFromGroup(members("sec", "dan"));
		// dan is still in ops, below lab
		assertEquals(3, auth.listUser("lab", "head").length);
		// Taking dan out of ops, his last group below lab, removes him both from ops.chief
		// (leaving it empty) and from lab.head (3 back to 2). The tree lookup confirms that the
		// cached tree dropped him as well.
		trees.removeMembersFromGroup(members("ops", "dan"));
		assertEquals(0, auth.listUser("ops", "chief").length);
		User[] heads = auth.listUser("lab", "head");
		assertEquals(2, heads.length);
		assertFalse(trees.getTree("lab").getPositionByName("lab.head").contain("dan"));
	}

	@Test
	public void addAndRemovePositionMembers() throws ServiceException {
		AuthenticateService auth = new AuthenticateService(context);
		trees.addMembersToPosition(holders("dev", "lead", "ben"));
		// dev.lead starts with ann as its only holder, so adding ben gives 2, and removing him
		// leaves only ann.
		assertEquals(2, auth.listUser("dev", "lead").length);
		assertTrue(trees.getTree("dev").getPositionByName("dev.lead").contain("ben"));
		trees.removeMembersFromPosition(holders("dev", "lead", "ben"));
		assertEquals("ann", auth.listUser("dev", "lead")[0].getUsername());
		assertEquals(1, auth.listUser("dev", "lead").length);
	}

	@Test
	public void registerAUser() throws ServiceException {
		UserRegisterInfo info = new UserRegisterInfo();
		info.username = "fay";
		info.password = "fay-pw";
		info.truename = "Fay He";
		info.email = "fay@test.example";
		info.groupName = "ops";
		// Registration places the user in the groupName given, here ops. The login and the tree
		// check then prove that both the password and the membership were stored.
		trees.RegisterUser(info);
		AuthenticateService auth = new AuthenticateService(context);
		// login returns a non-null result only when the name and password match.
		assertNotNull(auth.login(new PasswordInfo("fay", "fay-pw")));
		assertTrue(trees.getTree("ops").getGroupByName("ops").getChildren().contains(trees.getTree("ops").getUserNodeByName("fay")));
	}

	@Test
	public void createAddAndFillUserAttributes() throws ServiceException {
		CreateUserAttributeParam create = new CreateUserAttributeParam();
		create.voName = "opsvo";
		create.operator = "ann";
		// shift is a new attribute created in opsvo, while room is an existing attribute only
		// added to opsvo. Values for both can be set for dan once both steps have run.
		create.addNewAttributeToCreate(new UserAttributeInfo("shift"), true, false);
		attributes.createUserAttribute(create);
		AddUserAttributeToVOParam toVO = new AddUserAttributeToVOParam();
		toVO.voName = "opsvo";
		toVO.operator = "ann";
		toVO.addAttributeAddToVO("room", true);
		attributes.addUserAttributeToVO(toVO);
		VOUserAttributeValuesInfo values = new VOUserAttributeValuesInfo();
		values.setVoName("opsvo");
		values.setUserName("dan");
		values.addAttributeValue("shift", "night");
		values.addAttributeValue("room", "B12");
		attributes.updateUserAttributeValues(values);
		// queryUser takes user names and attribute names and returns one map per user, keyed by
		// attribute name.
		assertEquals("night", new UserSearchService(context).queryUser(new String[] { "dan" }, new String[] { "shift" })[0].get("shift"));
		// getTreeAndUserProfile from the root VO reads the same stored value along a second path,
		// keyed by user and then by attribute.
		assertEquals("B12", trees.getTreeAndUserProfile("VO", new String[] { "room" }).getUserProfiles().get("dan").get("room").getValue());
	}

	@Test
	public void missingParametersGiveParamPassedException() {
		// A null group name and a register request with no fields set are both rejected as missing
		// parameters.
		assertFails(ParamPassedException.class, () -> trees.createGroup(group(null, "lab", "ann")));
		assertFails(ParamPassedException.class, () -> trees.RegisterUser(new UserRegisterInfo()));
	}

	@Test
	public void unknownUsersGiveUserNotExistException() {
		// The operator is checked as a user too, so an unknown operator fails just as an unknown
		// member does.
		assertFails(UserNotExistException.class, () -> trees.createGroup(group("x1", "lab", "nobody")));
		assertFails(UserNotExistException.class, () -> trees.addMembersToGroup(members("dev", "nobody")));
		VOUserAttributeValuesInfo values = new VOUserAttributeValuesInfo();
		values.setVoName("labvo");
		values.setUserName("nobody");
		// Setting attribute values for a user that does not exist fails on the user before any
		// attribute is considered.
		assertFails(UserNotExistException.class, () -> attributes.updateUserAttributeValues(values));
	}

	@Test
	public void unknownGroupsAndPositionsGiveTheirExceptions() {
		// An unknown parent fails a create, an unknown group fails a removal, and an unknown
		// position name under the existing group dev fails an add.
		assertFails(GroupNotExistException.class, () -> trees.createGroup(group("x2", "nogroup", "ann")));
		assertFails(GroupNotExistException.class, () -> trees.removeMembersFromGroup(members("nogroup", "ann")));
		assertFails(PositionNotExistException.class, () -> trees.addMembersToPosition(holders("dev", "nopos", "ann")));
	}

	@Test
	public void existingNamesGiveAlreadyExistExceptions() {
		// dev already exists, and the clash is reported even though the parent is null.
		assertFails(GroupAlreadyExistException.class, () -> trees.createGroup(group("dev", null, "ann")));
		UserRegisterInfo info = new UserRegisterInfo();
		info.username = "ann";
		info.password = "x";
		// Only the username and password are set here, yet the existing name ann is reported
		// rather than missing fields.
		assertFails(UserAlreadyExistException.class, () -> trees.RegisterUser(info));
		CreateUserAttributeParam create = new CreateUserAttributeParam();
		create.voName = "labvo";
		create.operator = "ann";
		create.addNewAttributeToCreate(new UserAttributeInfo("phone"), false, false);
		assertFails(AttributeAlreadyExistException.class, () -> attributes.createUserAttribute(create));
	}

	@Test
	public void aHolderOutsideTheGroupGivesUserNotInGroupException() {
		// dan holds no membership in dev, so he cannot be made a holder of dev.lead.
		assertFails(UserNotInGroupException.class, () -> trees.addMembersToPosition(holders("dev", "lead", "dan")));
	}

	@Test
	public void unknownVOsAndAttributesGiveTheirExceptions() {
		AddUserAttributeToVOParam toVO = new AddUserAttributeToVOParam();
		toVO.voName = "novo";
		toVO.operator = "ann";
		// With no attributes listed, an unknown VO name is the only possible fault.
		assertFails(VONotExistException.class, () -> attributes.addUserAttributeToVO(toVO));
		toVO.voName = "labvo";
		toVO.addAttributeAddToVO("noattr", false);
		// The same parameter object is reused with a known VO and an unknown attribute, so this
		// time the attribute check fails.
		assertFails(AttributeNotExistException.class, () -> attributes.addUserAttributeToVO(toVO));
		VOUserAttributeValuesInfo values = new VOUserAttributeValuesInfo();
		values.setVoName("labvo");
		values.setUserName("ann");
		values.addAttributeValue("room", "A1");
		// room exists, but it was never added to labvo, so setting it there counts as an unknown
		// attribute.
		assertFails(AttributeNotExistException.class, () -> attributes.updateUserAttributeValues(values));
	}
}
