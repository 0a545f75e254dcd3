package cn.mirarix.simpleAuth;

import java.io.Serializable;

/**
 * A name and an id sent back by a login or a lookup. The fields are Strings only, so a response
 * holding principals passes AuthResponse's class filter.
 */
public class Principal implements Serializable {

	private static final long serialVersionUID = 2816373531738384201L;

	private String name;
	private String id;

	public Principal(String name, String id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}
}
