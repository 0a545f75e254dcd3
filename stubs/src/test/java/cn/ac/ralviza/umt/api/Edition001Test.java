package cn.ac.ralviza.umt.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.ac.ralviza.umt.api.simpleAuth.AuthenticateService;
import cn.ac.ralviza.umt.api.simpleAuth.VOTreeService;
import cn.ac.ralviza.umt.stubs.StandIn;
import cn.ac.ralviza.umt.tree.AbstractNode;
import cn.ac.ralviza.umt.tree.DBGroupTree;
import cn.ac.ralviza.umt.tree.GroupNode;
import cn.ac.ralviza.umt.tree.GroupTree;
import cn.mirarix.simpleAuth.PasswordInfo;
import cn.mirarix.simpleAuth.client.AuthenticateManagerImpl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * security-001 on its own (this module does not see security-002): its tree edits, and against
 * the stand-in its own service name for the tree and its own reply filters for the principals.
 */
public class Edition001Test {
	private static StandIn server;
	private static ServiceContext context;

	@BeforeClass
	public static void start() throws Exception {
		server = StandIn.start(0, "src/test/resources/small.sql", "src/test/resources/small.data");
		context = new ServiceContext("test-app", "test-secret", server.getURL());
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void treeThroughTheVOTreeServiceName() throws ServiceException {
		GroupTree tree = new VOTreeService(context).getTree("lab");
		assertEquals("lab", tree.getRootNode().getName());
		assertTrue(tree.getPositionByName("dev.lead").contain("ann"));
	}

	@Test
	public void treeEditsOnAnUnknownUserAndWhileListingGroups() {
		GroupTree tree = new DBGroupTree(new GroupTree()).load("VO", AbstractNode.NODE_GROUP);
		tree.removeUser("nobody");
		for (GroupNode group : tree.getAllGroupNode()) {
			if (!"VO".equals(group.getName())) {
				tree.updateGroup(group.getName(), group.getName() + "2", null);
			}
		}
		assertTrue(tree.getGroupByName("dev2").getChildren().contains(tree.getUserNodeByName("ann")));
		assertTrue(tree.getPositionByName("dev2.lead").contain("ann"));
	}

	@Test
	public void principalsPassBothProtocolsFilters() {
		assertEquals(5, new AuthenticateService(context).login(new PasswordInfo("ann", "ann-pw")).length);
		AuthenticateManagerImpl manager = new AuthenticateManagerImpl();
		manager.init(AuthenticateManagerImpl.APPLICATION, "test-app", "test-secret", server.getURL());
		assertEquals(5, manager.login(new PasswordInfo("ann", "ann-pw")).length);
		assertEquals(2, manager.listUser("dev").length);
	}
}
