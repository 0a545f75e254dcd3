/*
 * Runs the client read calls against a StandIn server started once for the class, and checks each
 * answer against the organisation loaded from the two resource files. Every test builds its
 * clients from the shared ServiceContext of application test-app, so all calls go out under that
 * account. The server is stopped after the last test.
 */
package cn.ac.ralviza.umt.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.ac.ralviza.umt.api.client.EchoClient;
import cn.ac.ralviza.umt.api.client.ServiceClient;
import cn.ac.ralviza.umt.api.entity.EntityInfo;
import cn.ac.ralviza.umt.api.simpleAuth.AuthenticateService;
import cn.ac.ralviza.umt.api.simpleAuth.SearchParam;
import cn.ac.ralviza.umt.api.simpleAuth.TransferTreeUser;
import cn.ac.ralviza.umt.api.simpleAuth.UserInfo;
import cn.ac.ralviza.umt.api.simpleAuth.UserSearchService;
import cn.ac.ralviza.umt.api.simpleAuth.VOTreeService;
import cn.ac.ralviza.umt.api.vo.AppInfo;
import cn.ac.ralviza.umt.api.vo.VOInfo;
import cn.ac.ralviza.umt.api.vo.VOService;
import cn.ac.ralviza.umt.stubs.StandIn;
import cn.ac.ralviza.umt.tree.GroupTree;
import cn.ac.ralviza.umt.user.User;
import cn.mirarix.simpleAuth.DNInfo;
import cn.mirarix.simpleAuth.GroupPrincipal;
import cn.mirarix.simpleAuth.PasswordInfo;
import cn.mirarix.simpleAuth.Principal;
import cn.mirarix.simpleAuth.UserPrincipal;
import cn.mirarix.simpleAuth.client.AuthenticateManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client read calls of security-002, end to end against the stand-in server.
 */
public class ClientReadTest {
	private static StandIn server;
	private static ServiceContext context;

	@BeforeClass
	public static void start() throws Exception {
		// Started before any test and shared by all of them; getURL gives the address the clients
		// send to.
		server = StandIn.start(0, "src/test/resources/org.sql", "src/test/resources/org.data");
		// The application name and password the server accepts; a wrong password is tested
		// separately in wrongApplicationPasswordIsForbidden.
		context = new ServiceContext("test-app", "test-secret", server.getURL());
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/**
	 * Compares principals by name only and ignores their order, since a TreeSet keeps each name
	 * once and sorted.
	 */
	private static TreeSet<String> names(Principal[] principals) {
		TreeSet<String> names = new TreeSet<String>();
		for (Principal p : principals) {
			names.add(p.getName());
		}
		return names;
	}

	@Test
	public void echoSendsTheMessageBack() {
		// Non-ASCII text must come back unchanged through the request and the answer.
		assertEquals("héllo 你好", new EchoClient(context).getMessage("héllo 你好"));
	}

	@Test
	public void wrongApplicationPasswordIsForbidden() {
		ServiceContext wrong = new ServiceContext("test-app", "nope", server.getURL());
		// EchoClient hides the failure and returns null, while ServiceClient.sendService throws it
		// as a ServiceException with the access-forbidden code.
		assertNull(new EchoClient(wrong).getMessage("hello"));
		try {
			new ServiceClient(wrong).sendService("EchoService", "hello");
			fail();
		} catch (ServiceException e) {
			assertEquals(ServiceException.ERROR_ACCESS_FORBIDDEN, e.getCode());
		}
	}

	@Test
	public void validateAppUserChecksAnApplicationAccount() {
		AuthenticateService auth = new AuthenticateService(context);
		// The call answers with the application name on success and with null when the password is
		// wrong.
		assertEquals("other-app", auth.ValidateAppUser("other-app", "other-secret"));
		assertNull(auth.ValidateAppUser("other-app", "wrong"));
	}

	@Test
	public void loginWithPasswordOrDN() {
		AuthenticateService auth = new AuthenticateService(context);
		Principal[] principals = auth.login(new PasswordInfo("ann", "ann-pw"));
		// A password login gives the user's own principal plus group and position principals: here
		// VO, dev, lab and the position dev.lead.
		assertEquals(new TreeSet<String>(Arrays.asList("ann", "VO", "dev", "lab", "dev.lead")), names(principals));
		assertTrue(principals[0] instanceof UserPrincipal);
		DNInfo dn = new DNInfo();
		dn.setDN("CN=ann");
		// A DN login for the same user must yield the same set of names.
		assertEquals(names(principals), names(auth.login(dn)));
		assertNull(auth.login(new PasswordInfo("ann", "wrong")));
	}

	@Test
	public void directorOfAUser() {
		UserPrincipal director = new AuthenticateService(context).getDirector("ben");
		assertEquals("ann", director.getName());
		// The director comes back with the user's true name as its nickname.
		assertEquals("Ann Chen", director.getNickname());
	}

	@Test
	public void allGroups() {
		// VO is not among the listed groups, though login results include it.
		assertEquals(new TreeSet<String>(Arrays.asList("dev", "lab", "ops", "web")),
				names(new AuthenticateService(context).listAllGroup()));
	}

	@Test
	public void usersOfAGroup() {
		// Only ann and ben are listed for dev, though cat sits in web, a subgroup of dev, so
		// members of subgroups are not included.
		assertEquals(new TreeSet<String>(Arrays.asList("ann", "ben")), names(new AuthenticateService(context).listUser("dev")));
	}

	@Test
	public void usersHoldingAPosition() {
		User[] users = new AuthenticateService(context).listUser("lab", "head");
		assertEquals(1, users.length);
		assertEquals("cat", users[0].getUsername());
		// An unknown position gives an empty array, not null.
		assertEquals(0, new AuthenticateService(context).listUser("lab", "nobody").length);
	}

	@Test
	public void loginTicketNamesItsUser() {
		AuthenticateService auth = new AuthenticateService(context);
		assertEquals("ben", auth.validateUserLoginTicket("TK-1").getUsername());
		assertNull(auth.validateUserLoginTicket("TK-unknown"));
		// Unknown and null tickets both give null rather than an error.
		assertNull(auth.validateUserLoginTicket(null));
	}

	@Test
	public void searchUsersByEmailUserNameOrTrueName() throws ServiceException {
		UserSearchService search = new UserSearchService(context);
		SearchParam param = new SearchParam();
		param.requiredAttributes = new String[] { "username", "email", "phone" };
		param.name = SearchParam.EMAIL;
		param.value = "ann@test.example";
		UserInfo[] found = search.queryUser(param);
		assertEquals(1, found.length);
		assertEquals("ann", found[0].get("username"));
		assertEquals("555-0101", found[0].get("phone"));
		param.name = SearchParam.TRUE_NAME;
		param.value = "Dan Ma";
		assertEquals("dan@test.example", search.queryUser(param)[0].get("email"));
		param.name = SearchParam.USER_NAME;
		param.value = "nobody";
		// A value that matches no user gives an empty array.
		assertEquals(0, search.queryUser(param).length);
	}

	@Test
	public void attributesOfNamedUsers() throws ServiceException {
		UserInfo[] infos = new UserSearchService(context).queryUser(new String[] { "ann", "ben" }, new String[] { "truename", "phone" });
		assertEquals("Ann Chen", infos[0].get("truename"));
		assertEquals("555-0101", infos[0].get("phone"));
		// Results follow the order of the names asked for, so the second entry is ben's; a missing
		// value reads as null.
		assertNull(infos[1].get("phone"));
	}

	@Test
	public void permissionDescriptions() throws ServiceException {
		EntityInfo[] infos = new UserSearchService(context).queryEntityDescByName(
				new EntityInfo[] { new EntityInfo("read", "document"), new EntityInfo("write", "document") });
		assertEquals("Read documents", infos[0].getNameDisplay());
		assertEquals("Document", infos[0].getObjectTypeDisplay());
		// An unknown permission comes back with its display fields left null.
		assertNull(infos[1].getNameDisplay());
	}

	@Test
	public void treeOfAGroup() throws ServiceException {
		GroupTree tree = new VOTreeService(context).getTree("dev");
		// The tree is rooted at the requested group and holds its subgroups, positions and
		// members; ops, outside dev, is absent.
		assertEquals("dev", tree.getRootNode().getName());
		assertTrue(tree.getGroupByName("dev").getChildren().contains(tree.getGroupByName("web")));
		assertTrue(tree.getPositionByName("dev.lead").contain("ann"));
		assertTrue(tree.getGroupByName("web").getChildren().contains(tree.getUserNodeByName("cat")));
		assertNull(tree.getGroupByName("ops"));
	}

	@Test
	public void treeWithUserProfiles() throws ServiceException {
		TransferTreeUser info = new VOTreeService(context).getTreeAndUserProfile("lab", new String[] { "phone" });
		assertEquals("lab", info.getTree().getRootNode().getName());
		// Profiles are keyed by user name, then by attribute name.
		assertEquals("555-0101", info.getUserProfiles().get("ann").get("phone").getValue());
		// A user in the tree without a phone still has an entry with a null value; eve, outside
		// lab, has no entry at all.
		assertNull(info.getUserProfiles().get("dan").get("phone").getValue());
		assertFalse(info.getUserProfiles().containsKey("eve"));
		// A null group name gives the whole tree, rooted at VO, where eve does appear.
		TransferTreeUser whole = new VOTreeService(context).getTreeAndUserProfile(null, new String[] { "phone" });
		assertEquals("VO", whole.getTree().getRootNode().getName());
		assertNull(whole.getUserProfiles().get("eve").get("phone").getValue());
	}

	@Test
	public void voQueries() throws ServiceException {
		VOService vos = new VOService(context);
		ArrayList<String> apps = new ArrayList<String>();
		for (AppInfo app : vos.getVOApplications("labvo")) {
			apps.add(app.getName());
		}
		// The list comparison also checks that the applications come in this exact order.
		assertEquals(Arrays.asList("test-app", "other-app"), apps);
		assertEquals("ops", vos.getVOInfo("opsvo").getAssignedGroup());
		assertEquals("Ops VO", vos.getVOInfo("opsvo").getDisplayName());
		VOInfo[] ofCat = vos.getAssignedVO("cat");
		assertEquals(1, ofCat.length);
		assertEquals("labvo", ofCat[0].getName());
		// dan is assigned to two VOs and eve to none; an empty array, not null, is expected.
		assertEquals(2, vos.getAssignedVO("dan").length);
		assertEquals(0, vos.getAssignedVO("eve").length);
		assertEquals(2, vos.getAllVO().length);
		try {
			vos.getVOInfo("novo");
			fail();
		} catch (ServiceException e) {
			// The plain ServiceException must be mapped to its named subclass before it is
			// recognised as VONotExistException.
			assertTrue(ServiceException.parseDefinedServiceException(e) instanceof VONotExistException);
		}
	}

	@Test
	public void simpleAuthManager() {
		AuthenticateManagerImpl manager = new AuthenticateManagerImpl();
		// init must succeed in APPLICATION mode with the right account before the other manager
		// calls give answers.
		assertTrue(manager.init(AuthenticateManagerImpl.APPLICATION, "test-app", "test-secret", server.getURL()));
		assertEquals(new TreeSet<String>(Arrays.asList("ben", "VO", "dev", "lab")),
				names(manager.login(new PasswordInfo("ben", "ben-pw"))));
		assertNull(manager.login(new PasswordInfo("ben", "wrong")));
		assertEquals(new TreeSet<String>(Arrays.asList("ann", "ben")), names(manager.listUser("dev")));
		GroupPrincipal[] groups = manager.listAllGroup();
		assertEquals(4, groups.length);
		assertEquals("Cat Liu", manager.getUser("cat").getNickname());
		assertEquals("ann", manager.getDirector("ben").getName());
		// ann has no director, so the manager gives null.
		assertNull(manager.getDirector("ann"));
		assertEquals("other-app", manager.ValidateAppUser("other-app", "other-secret"));
		manager.destroy();
		// After destroy the manager answers null instead of throwing.
		assertNull(manager.listAllGroup());

		// INTEGRATION mode fails to start here, and the manager then answers login with null.
		assertFalse(manager.init(AuthenticateManagerImpl.INTEGRATION, "test-app", "test-secret", server.getURL()));
		assertNull(manager.login(new PasswordInfo("ben", "ben-pw")));
		// A wrong application password also leaves the manager unusable, so its calls answer null.
		manager.init(AuthenticateManagerImpl.APPLICATION, "test-app", "wrong", server.getURL());
		assertNull(manager.listAllGroup());
	}
}
