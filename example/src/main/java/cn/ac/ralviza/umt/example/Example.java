package cn.ac.ralviza.umt.example;

import cn.ac.ralviza.umt.api.ServiceContext;
import cn.ac.ralviza.umt.api.client.EchoClient;
import cn.ac.ralviza.umt.api.simpleAuth.AuthenticateService;
import cn.ac.ralviza.umt.api.simpleAuth.CreateGroupParam;
import cn.ac.ralviza.umt.api.simpleAuth.MembersToGroupParam;
import cn.ac.ralviza.umt.api.simpleAuth.SearchParam;
import cn.ac.ralviza.umt.api.simpleAuth.UserInfo;
import cn.ac.ralviza.umt.api.simpleAuth.UserSearchService;
import cn.ac.ralviza.umt.api.simpleAuth.VOTreeService;
import cn.ac.ralviza.umt.api.vo.VOInfo;
import cn.ac.ralviza.umt.api.vo.VOService;
import cn.ac.ralviza.umt.stubs.StandIn;
import cn.ac.ralviza.umt.tree.Node;
import cn.mirarix.simpleAuth.GroupPrincipal;
import cn.mirarix.simpleAuth.PasswordInfo;
import cn.mirarix.simpleAuth.Principal;
import cn.mirarix.simpleAuth.UserPrincipal;
import cn.mirarix.simpleAuth.client.AuthenticateManagerImpl;

import java.nio.file.Paths;

/**
 * Starts the stand-in server with the example's data, then uses the clients as an application
 * would and prints what comes back.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		// Port 0 lets the system pick a free port, so the real address must be read back through
		// getURL rather than assumed.
		StandIn server = StandIn.start(0, resource("example.sql"), resource("example.data"));
		ServiceContext context = new ServiceContext("example-app", "example-secret", server.getURL());

		System.out.println("echo: " + new EchoClient(context).getMessage("hello"));

		AuthenticateService auth = new AuthenticateService(context);
		System.out.println("login alice:");
		for (Principal p : auth.login(new PasswordInfo("alice", "alice-pw"))) {
			// The simple class name is printed because the login answer can mix user and group
			// principals.
			System.out.println("  " + p.getClass().getSimpleName() + " " + p.getName());
		}
		System.out.print("users of dev:");
		for (UserPrincipal u : auth.listUser("dev")) {
			System.out.print(" " + u.getName());
		}
		System.out.println();

		VOTreeService trees = new VOTreeService(context);
		System.out.println("tree of lab:");
		print(trees.getTree("lab").getRootNode(), "  ");

		CreateGroupParam create = new CreateGroupParam();
		create.groupName = "qa";
		create.description = "Testers";
		create.parentGroupName = "lab";
		create.operator = "alice";
		// Each StandIn.start makes a fresh in-memory database, so qa never exists already when the
		// example runs again.
		trees.createGroup(create);
		MembersToGroupParam members = new MembersToGroupParam();
		members.groupName = "qa";
		members.memberUserNames = new String[] { "dave" };
		members.operator = "alice";
		trees.addMembersToGroup(members);
		System.out.println("tree of lab after creating qa with dave:");
		print(trees.getTree("lab").getRootNode(), "  ");

		SearchParam search = new SearchParam();
		search.name = SearchParam.EMAIL;
		search.value = "bob@lab.example";
		search.requiredAttributes = new String[] { "username", "truename" };
		for (UserInfo info : new UserSearchService(context).queryUser(search)) {
			System.out.println("found by e-mail: " + info.get("username") + " (" + info.get("truename") + ")");
		}

		for (VOInfo vo : new VOService(context).getAllVO()) {
			System.out.println("VO: " + vo.getName() + " \"" + vo.getDisplayName() + "\" on group " + vo.getAssignedGroup());
		}

		AuthenticateManagerImpl manager = new AuthenticateManagerImpl();
		manager.init(AuthenticateManagerImpl.APPLICATION, "example-app", "example-secret", server.getURL());
		System.out.println("simpleAuth login bob: " + manager.login(new PasswordInfo("bob", "bob-pw")).length + " principals");
		System.out.print("simpleAuth groups:");
		for (GroupPrincipal g : manager.listAllGroup()) {
			System.out.print(" " + g.getName());
		}
		System.out.println();
		manager.destroy();
		server.stop();
	}

	private static String resource(String name) throws Exception {
		// A missing resource makes getResource return null, and the call then fails with a
		// NullPointerException. Paths.get works only for resources that are plain files, not for
		// resources inside a jar.
		return Paths.get(Example.class.getResource(name).toURI()).toString();
	}

	/**
	 * One node a line, each child indented below its parent.
	 */
	private static void print(Node node, String indent) {
		// Each level adds two spaces, so lab is printed at two spaces, its children at four and
		// their children at six.
		System.out.println(indent + node.getNodeType() + " " + node.getName());
		for (Node child : node.getChildren()) {
			print(child, indent + "  ");
		}
	}
}
