/*
 * Edits a GroupTree in memory and inspects it through lookups by name, covering renames, removals,
 * the loop check, copying through a transfer tree, GroupRelationMap and the two group visitors.
 * The database is seeded once for the class, and load builds a fresh tree rooted at VO before each
 * test, so edits made in one test do not reach the next. Positions are looked up by a name that
 * joins the group and the position, as in dev.lead.
 */
package cn.ac.ralviza.umt.tree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.ac.ralviza.umt.api.simpleAuth.Converter;
import cn.ac.ralviza.umt.stubs.StandIn;
import cn.ac.ralviza.umt.user.GroupRelation;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tree edits, the cycle check, the tree transfer, the relation map and the group visitors, on a
 * tree loaded from the test organisation.
 */
public class GroupTreeTest {
	private GroupTree tree;

	@BeforeClass
	public static void database() throws Exception {
		// Runs once per class; the per-test load reads from this same seeded database.
		StandIn.useDatabase("src/test/resources/org.sql");
	}

	@Before
	public void load() {
		// Wraps an empty GroupTree and fills it starting from the group node named VO, which
		// becomes the root.
		tree = new DBGroupTree(new GroupTree()).load("VO", AbstractNode.NODE_GROUP);
	}

	/**
	 * Every link below the node, with the data each node carries.
	 */
	private static TreeSet<String> describe(Node node, TreeSet<String> lines) {
		// Records one line per node with its name and identifying data, and one line per
		// parent-to-child link in the form "type name > type name". Nodes reached by several paths
		// produce the same lines, and the TreeSet absorbs them, so two subtrees compare equal
		// exactly when their node data and links match.
		if (node instanceof GroupNode) {
			GroupNode g = (GroupNode) node;
			lines.add(g.getName() + " " + g.getGroup().getGroupID() + " " + g.getGroup().getDescription());
		} else if (node instanceof PositionNode) {
			PositionNode p = (PositionNode) node;
			lines.add(p.getName() + " " + p.getPosition().getPositionID() + " " + p.getPosition().getGroupID());
		} else {
			UserNode u = (UserNode) node;
			lines.add(u.getName() + " " + u.getUser().getUserID() + " " + u.getUser().getTruename() + " " + u.getUser().getEmail());
		}
		for (Node child : node.getChildren()) {
			lines.add(node.getNodeType() + " " + node.getName() + " > " + child.getNodeType() + " " + child.getName());
			describe(child, lines);
		}
		return lines;
	}

	@Test
	public void transferTreeRebuildsTheSameTree() {
		Converter converter = new Converter();
		// The Converter visitor walks the lab subtree, and toTree rebuilds a separate GroupTree
		// from what it collected.
		tree.getGroupByName("lab").accept(null, converter);
		GroupTree copy = converter.getTransferTree().toTree();
		TreeSet<String> original = describe(tree.getGroupByName("lab"), new TreeSet<String>());
		assertTrue(original.contains("position dev.lead > user ann"));
		assertEquals(original, describe(copy.getGroupByName("lab"), new TreeSet<String>()));
		// The copy also keeps cat's link to VO, a parent outside the visited lab subtree.
		assertTrue(copy.getGroupByName("VO").getChildren().contains(copy.getUserNodeByName("cat")));
	}

	@Test
	public void checkCircleFindsALinkThatClosesALoop() {
		// checkCircle asks whether making each listed group a child of the first one would close a
		// loop. lab is above web, and dev under dev is a self-loop, while putting web or dev under
		// ops closes none.
		assertTrue(tree.checkCircle("web", new String[] { "lab" }));
		assertTrue(tree.checkCircle("dev", new String[] { "dev" }));
		assertFalse(tree.checkCircle("ops", new String[] { "web", "dev" }));
		// the check leaves the tree as it was
		assertFalse(tree.getGroupByName("web").getChildren().contains(tree.getGroupByName("lab")));
	}

	@Test
	public void renamingAGroupRekeysItsPositions() {
		// Renaming dev to devs rekeys its position from dev.lead to devs.lead and keeps the holder
		// ann.
		tree.updateGroup("dev", "devs", "Developers");
		assertNull(tree.getGroupByName("dev"));
		assertNull(tree.getPositionByName("dev.lead"));
		assertTrue(tree.getPositionByName("devs.lead").contain("ann"));
	}

	@Test
	public void removingAMemberDropsThePositionsOfThatGroupOnly() {
		tree.addPositionMember("lab.head", "ann");
		// Removing ann from dev clears only dev's own position. The later call with dev and ann
		// then also clears ann from lab.head, a position of the group lab above dev.
		tree.removeGroupMember("dev", "ann");
		assertFalse(tree.getGroupByName("dev").getChildren().contains(tree.getUserNodeByName("ann")));
		assertFalse(tree.getPositionByName("dev.lead").contain("ann"));
		assertTrue(tree.getPositionByName("lab.head").contain("ann"));
		tree.removeUserFormParentPosition(tree.getGroupByName("dev"), tree.getUserNodeByName("ann"));
		assertFalse(tree.getPositionByName("lab.head").contain("ann"));
	}

	@Test
	public void removingAGroupDetachesItsPositionsAndSubgroups() {
		// Removing dev also drops its position dev.lead and cuts the links shown. ann keeps
		// exactly one parent, and it is not lab.
		tree.removeGroup("dev");
		assertNull(tree.getGroupByName("dev"));
		assertNull(tree.getPositionByName("dev.lead"));
		assertFalse(tree.getGroupByName("lab").getChildren().contains(tree.getGroupByName("web")));
		assertFalse(tree.getUserNodeByName("ann").getParents().contains(tree.getGroupByName("lab")));
		assertEquals(1, tree.getUserNodeByName("ann").getParents().size());
	}

	@Test
	public void removingAUserTheTreeDoesNotHoldChangesNothing() {
		// Removing an unknown user name raises nothing and leaves existing memberships in place.
		tree.removeUser("nobody");
		assertTrue(tree.getGroupByName("dev").getChildren().contains(tree.getUserNodeByName("ann")));
	}

	@Test
	public void groupsCanBeRenamedWhileListed() {
		// Renaming each group while looping over what getAllGroupNode returned must complete, and
		// the parent links survive under the new names, for example web2 under dev2.
		for (GroupNode group : tree.getAllGroupNode()) {
			if (!"VO".equals(group.getName())) {
				tree.updateGroup(group.getName(), group.getName() + "2", null);
			}
		}
		assertNull(tree.getGroupByName("lab"));
		assertTrue(tree.getGroupByName("web2").getParents().contains(tree.getGroupByName("dev2")));
	}

	@Test
	public void relationMapListsSubgroupsByParentName() {
		GroupRelationMap map = new GroupRelationMap();
		// Pairs are given as parent then child. getSubGroup returns the children in the order they
		// were added, and an empty array, not null, for a group with none.
		map.addRelation(Arrays.asList(new GroupRelation("lab", "dev"), new GroupRelation("lab", "ops"),
				new GroupRelation("dev", "web")));
		assertArrayEquals(new String[] { "dev", "ops" }, map.getSubGroup("lab"));
		assertArrayEquals(new String[0], map.getSubGroup("web"));
	}

	@Test
	public void visitorsCollectDescendantsAndAncestors() {
		VisitChildGroup children = new VisitChildGroup();
		tree.getGroupByName("lab").accept(null, children);
		// The child visitor lists lab first and then its descendants, so the order is asserted
		// exactly.
		assertEquals(Arrays.asList("lab", "dev", "web", "ops"), children.getChilds());
		VisitParentGroup parents = new VisitParentGroup();
		tree.getGroupByName("web").accept(null, parents);
		// The parent visitor collects web itself and every group above it; its order is not fixed,
		// so both sides are compared as sets.
		assertEquals(new TreeSet<String>(Arrays.asList("VO", "web", "dev", "lab")), new TreeSet<String>(parents.getParents()));
	}
}
