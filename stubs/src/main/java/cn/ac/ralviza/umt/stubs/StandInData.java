package cn.ac.ralviza.umt.stubs;

import cn.ac.ralviza.umt.api.vo.VOInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * STAND-IN for the user-management server: the data that the project has no logic for, kept in
 * memory and read from a plain file. Each line is a kind and its fields, separated by '|':
 * <pre>
 * app|name|password|description         an application account
 * vo|name|display name|group|app,app    a VO, its group and its applications
 * director|user|director
 * ticket|ticket|user                     a valid login ticket
 * entity|name|object type|name display|object type display
 * attribute|name                         an extended user attribute
 * voattribute|vo|attribute|must fill     an attribute added to a VO (true or false)
 * value|user|attribute|value             a user's value of an attribute
 * </pre>
 * Blank lines and lines starting with '#' are skipped.
 */
public class StandInData {
	/** name to {password, description} */
	final HashMap<String, String[]> apps = new HashMap<String, String[]>();
	final LinkedHashMap<String, VO> vos = new LinkedHashMap<String, VO>();
	final HashMap<String, String> directors = new HashMap<String, String>();
	final HashMap<String, String> tickets = new HashMap<String, String>();
	/** "name|object type" to {name display, object type display} */
	final HashMap<String, String[]> entities = new HashMap<String, String[]>();
	final HashSet<String> attributes = new HashSet<String>();
	/** user to attribute to value */
	final HashMap<String, HashMap<String, String>> values = new HashMap<String, HashMap<String, String>>();

	static class VO {
		final VOInfo info = new VOInfo();
		final ArrayList<String> apps = new ArrayList<String>();
		/** attribute to must-fill */
		final HashMap<String, Boolean> attributes = new HashMap<String, Boolean>();
	}

	static StandInData read(String file) throws IOException {
		StandInData data = new StandInData();
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "app":
				data.apps.put(f[1], new String[] { f[2], f[3] });
				break;
			case "vo":
				VO vo = new VO();
				vo.info.setName(f[1]);
				vo.info.setDisplayName(f[2]);
				vo.info.setAssignedGroup(f[3]);
				vo.apps.addAll(Arrays.asList(f[4].split(",")));
				data.vos.put(f[1], vo);
				break;
			case "director":
				data.directors.put(f[1], f[2]);
				break;
			case "ticket":
				data.tickets.put(f[1], f[2]);
				break;
			case "entity":
				data.entities.put(f[1] + "|" + f[2], new String[] { f[3], f[4] });
				break;
			case "attribute":
				data.attributes.add(f[1]);
				break;
			case "voattribute":
				data.vos.get(f[1]).attributes.put(f[2], Boolean.valueOf(f[3]));
				break;
			case "value":
				data.values.computeIfAbsent(f[1], k -> new HashMap<String, String>()).put(f[2], f[3]);
				break;
			default:
				throw new IOException("unknown kind of line: " + line);
			}
		}
		return data;
	}

	/**
	 * Whether the name and password are those of an application account.
	 */
	boolean isApp(String name, String password) {
		String[] app = apps.get(name);
		return app != null && app[0].equals(password);
	}
}
