package cn.ac.ralviza.umt.stubs;

import cn.ac.ralviza.umt.database.Database;
import cn.ac.ralviza.umt.tree.DBGroupTree;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.HashMap;

import org.h2.tools.RunScript;

/**
 * STAND-IN for the user-management server, which can't be had: an HTTP server on a loopback port
 * that answers the XML services (form field RequestXML) and simpleAuth (form field action). The
 * organisation, logins and users come from the project's own code over an H2 database filled from
 * an SQL file; the rest comes from a plain data file (see StandInData).
 * <p>
 * Usage: StandIn port sql-file data-file (port 0 takes a free one).
 */
public class StandIn {
	private static int databases = 0;
	private HttpServer server;

	public static void main(String[] args) throws Exception {
		StandIn standIn = start(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("Stand-in server listening at " + standIn.getURL());
	}

	/**
	 * Points Database at a new in-memory H2 database made from the schema and the given SQL data,
	 * and drops the cached organisation tree.
	 */
	public static synchronized void useDatabase(String sqlFile) throws Exception {
		System.setProperty("database.url", "jdbc:h2:mem:standin" + (++databases) + ";DB_CLOSE_DELAY=-1");
		Database.perform(conn -> {
			try (Reader schema = new InputStreamReader(Database.class.getResourceAsStream("schema.sql"),
					StandardCharsets.UTF_8); Reader data = Files.newBufferedReader(Paths.get(sqlFile))) {
				RunScript.execute(conn, schema);
				RunScript.execute(conn, data);
			} catch (IOException e) {
				throw new SQLException(e);
			}
			return null;
		});
		DBGroupTree.reload();
	}

	public static StandIn start(int port, String sqlFile, String dataFile) throws Exception {
		useDatabase(sqlFile);
		StandInData data = StandInData.read(dataFile);
		XmlServices xml = new XmlServices(data);
		SimpleAuthServices simpleAuth = new SimpleAuthServices(data, xml);
		StandIn standIn = new StandIn();
		standIn.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		standIn.server.createContext("/", exchange -> {
			HashMap<String, String> form = readForm(exchange);
			String answer;
			String type;
			if (form.containsKey("RequestXML")) {
				answer = xml.answer(form.get("RequestXML"));
				type = "text/xml; charset=UTF-8";
			} else {
				answer = simpleAuth.answer(form.get("action"));
				type = "text/plain; charset=UTF-8";
			}
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		standIn.server.start();
		return standIn;
	}

	private static HashMap<String, String> readForm(HttpExchange exchange) throws IOException {
		HashMap<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	public String getURL() {
		InetSocketAddress address = server.getAddress();
		return "http://" + address.getHostString() + ":" + address.getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}
}
