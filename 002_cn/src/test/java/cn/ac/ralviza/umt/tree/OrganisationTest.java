/*
 * Runs the server-side organisation code directly against a database that is reseeded before every
 * test. The sql helper changes rows behind the cached tree, so the tests can show when DBGroupTree
 * sees such changes. The tests cover LoginService principals by password, by DN and through a
 * session, SearchEntity results split by kind, and ValidatePosAndUserConsistent removing position
 * holders who are not in the position's group or any group below it.
 */
package cn.ac.ralviza.umt.tree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import cn.ac.ralviza.umt.actions.positions.DBGetPositionUsers;
import cn.ac.ralviza.umt.database.Database;
import cn.ac.ralviza.umt.stubs.StandIn;
import cn.mirarix.simpleAuth.DNInfo;
import cn.mirarix.simpleAuth.GroupPrincipal;
import cn.mirarix.simpleAuth.PasswordInfo;
import cn.mirarix.simpleAuth.Principal;
import cn.mirarix.simpleAuth.RolePrincipal;
import cn.mirarix.simpleAuth.UserPrincipal;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.Test;

/**
 * The server logic over the database: loading the organisation, login principals, search and the
 * position/member consistency check.
 */
public class OrganisationTest {
	@Before
	public void database() throws Exception {
		// Reseeding per test, not per class, undoes the rows that the tests insert with sql.
		StandIn.useDatabase("src/test/resources/org.sql");
	}

	/**
	 * Binds every parameter as a string in the order given and runs the statement through
	 * Database.perform, returning the update count.
	 */
	private static void sql(String sql, String... params) throws Exception {
		Database.perform(conn -> {
			try (PreparedStatement ps = conn.prepareStatement(sql)) {
				for (int i = 0; i < params.length; i++) {
					ps.setString(i + 1, params[i]);
				}
				return ps.executeUpdate();
			}
		});
	}

	/**
	 * Prefixing each name with its class name lets a set check both the kind and the name of each
	 * principal while ignoring order.
	 */
	private static TreeSet<String> names(List<Principal> principals) {
		TreeSet<String> names = new TreeSet<String>();
		for (Principal p : principals) {
			names.add(p.getClass().getSimpleName() + " " + p.getName());
		}
		return names;
	}

	@Test
	public void groupTreeLoadsTheOrganisationAndReloads() throws Exception {
		// getGroupTree returns a cached tree rooted at VO, built from the seeded rows.
		GroupTree tree = DBGroupTree.getGroupTree();
		assertEquals("VO", tree.getRootNode().getName());
		GroupNode lab = tree.getGroupByName("lab");
		assertTrue(tree.getGroupByName("VO").getChildren().containsAll(Arrays.asList(lab, tree.getUserNodeByName("eve"))));
		assertTrue(lab.getChildren().containsAll(Arrays.asList(tree.getGroupByName("dev"), tree.getPositionByName("lab.head"))));
		assertTrue(tree.getPositionByName("lab.head").contain("cat"));
		assertEquals(lab.getGroup().getGroupID(), tree.getPositionByName("lab.head").getPosition().getGroupID());
		assertTrue(tree.getGroupByName("web").getChildren().contains(tree.getUserNodeByName("cat")));

		sql("INSERT INTO umt_group (name, description) VALUES (?, ?)", "qa", "Testers");
		// A row inserted with plain SQL leaves the cached tree unchanged, and the same instance is
		// returned, until reload rebuilds it.
		assertSame(tree, DBGroupTree.getGroupTree());
		assertNull(tree.getGroupByName("qa"));
		DBGroupTree.reload();
		assertEquals("Testers", DBGroupTree.getGroupTree().getGroupByName("qa").getGroup().getDescription());
	}

	@Test
	public void loadSetsTheNamedNodeAsRoot() {
		// The loader wraps the cached tree. Each load returns a tree whose root is the named node,
		// and for a group it is the very node of the cached tree.
		DBGroupTree loader = new DBGroupTree(DBGroupTree.getGroupTree());
		assertSame(DBGroupTree.getGroupTree().getGroupByName("dev"), loader.load("dev", AbstractNode.NODE_GROUP).getRootNode());
		// A position is requested as "lead.dev" but its node is named "dev.lead".
		assertEquals("dev.lead", loader.load("lead.dev", AbstractNode.NODE_POSITION).getRootNode().getName());
		assertEquals("ann", loader.load("ann", AbstractNode.NODE_USER).getRootNode().getName());
	}

	@Test
	public void loginGivesUserGroupAndRolePrincipals() {
		// A password login gives the user principal, a group principal for each group from dev up
		// to VO, and a role principal for each position held.
		Vector<Principal> principals = LoginService.getUserPrincipals(new PasswordInfo("ann", "ann-pw"));
		assertEquals(new TreeSet<String>(Arrays.asList("UserPrincipal ann", "GroupPrincipal VO", "GroupPrincipal dev",
				"GroupPrincipal lab", "RolePrincipal dev.lead")), names(principals));
		for (Principal p : principals) {
			if (p instanceof RolePrincipal) {
				// The role principal carries the group id of the group that owns the position.
				assertEquals(DBGroupTree.getGroupTree().getGroupByName("dev").getGroup().getGroupID(), ((RolePrincipal) p).getGrouID());
			} else if (p instanceof GroupPrincipal && p.getName().equals("VO")) {
				assertEquals("1", p.getId());
			}
		}
		DNInfo dn = new DNInfo();
		dn.setDN("CN=ann");
		// A DN naming the same user gives the same principals, while a wrong password gives null
		// instead of an empty list.
		assertEquals(names(principals), names(LoginService.getUserPrincipals(dn)));
		assertNull(LoginService.getUserPrincipals(new PasswordInfo("ann", "wrong")));
	}

	@Test
	public void refreshRebuildsThePrincipalsOfTheSessionUser() {
		HttpServletRequest request = mock(HttpServletRequest.class);
		HttpSession session = mock(HttpSession.class);
		when(request.getSession()).thenReturn(session);
		// The session stores the principal Vector under "user". Only the name of its first
		// element, cat, is read to rebuild the list.
		when(session.getAttribute("user")).thenReturn(new Vector<Principal>(Arrays.asList(new UserPrincipal("cat", "0"))));
		Vector<Principal> principals = LoginService.refreshUserPrincipals(request);
		assertTrue(names(principals).containsAll(Arrays.asList("UserPrincipal cat", "GroupPrincipal web",
				"GroupPrincipal dev", "GroupPrincipal lab", "RolePrincipal lab.head")));
		// The rebuilt user principal is filled in from the user's record, here the nickname "Cat
		// Liu".
		assertEquals("Cat Liu", ((UserPrincipal) principals.get(0)).getNickname());
		// The rebuilt list is written back to the session under the same key.
		verify(session).setAttribute("user", principals);
	}

	@Test
	public void searchFindsEntitiesByKeyword() {
		SearchEntity search = new SearchEntity();
		// The result is an array of lists indexed by the ORDER constants. Without the deep flag
		// and with an empty keyword, lab yields itself, its own position lab.head and no users.
		ArrayList<String>[] direct = search.searchEntity(null, false, "lab", "");
		assertEquals(Arrays.asList("lab"), direct[SearchEntity.GROUP_ORDER]);
		assertEquals(Arrays.asList("lab.head"), direct[SearchEntity.POSITION_ORDER]);
		assertEquals(Arrays.asList(), direct[SearchEntity.USER_ORDER]);
		// With the deep flag everything below lab is searched, and the keyword "a" filters each
		// list, which comes back sorted by name.
		ArrayList<String>[] deep = search.searchEntity(null, true, "lab", "a");
		assertEquals(Arrays.asList("lab", "ops", "web"), deep[SearchEntity.GROUP_ORDER]);
		assertEquals(Arrays.asList("dev.lead", "lab.head"), deep[SearchEntity.POSITION_ORDER]);
		assertEquals(Arrays.asList("ann", "cat", "dan"), deep[SearchEntity.USER_ORDER]);
		// The Boolean array selects which kinds to search, here only users. "LIU" finds cat
		// through the true name "Cat Liu", so the match ignores case.
		ArrayList<String>[] users = search.searchEntity(new Boolean[] { false, false, true }, true, "lab", "LIU");
		assertEquals(Arrays.asList(), users[SearchEntity.GROUP_ORDER]);
		assertEquals(Arrays.asList("cat"), users[SearchEntity.USER_ORDER]);
		assertEquals(0, search.searchEntity(null, true, "nowhere", "")[SearchEntity.USER_ORDER].size());
	}

	@Test
	public void consistencyCheckRemovesHoldersOutsideTheGroup() throws Exception {
		// ben becomes a holder of ops.chief and lab.head by direct SQL, skipping the membership
		// checks, and reload makes the tree see him.
		sql("INSERT INTO umt_position_member SELECT p.id, u.id FROM umt_position p JOIN umt_group g ON g.id = p.group_id,"
				+ " umt_user u WHERE g.name = ? AND p.name = ? AND u.username = ?", "ops", "chief", "ben");
		sql("INSERT INTO umt_position_member SELECT p.id, u.id FROM umt_position p JOIN umt_group g ON g.id = p.group_id,"
				+ " umt_user u WHERE g.name = ? AND p.name = ? AND u.username = ?", "lab", "head", "ben");
		DBGroupTree.reload();
		assertTrue(DBGroupTree.getGroupTree().getPositionByName("ops.chief").contain("ben"));
		// Checking ops and the groups above it removes ben from ops.chief, since he is not in ops.
		// He stays in lab.head because he is in dev below lab. The database and the cached tree
		// agree afterwards.
		new ValidatePosAndUserConsistent().validateThisAndParentGroups("ops");
		assertArrayEquals(new String[] { "dan" }, (String[]) Database.perform(new DBGetPositionUsers("chief", "ops")));
		assertArrayEquals(new String[] { "ben", "cat" }, (String[]) Database.perform(new DBGetPositionUsers("head", "lab")));
		GroupTree tree = DBGroupTree.getGroupTree();
		assertTrue(tree.getPositionByName("ops.chief").contain("dan"));
		assertTrue(!tree.getPositionByName("ops.chief").contain("ben"));
		assertNotNull(tree.getPositionByName("lab.head"));
	}
}
