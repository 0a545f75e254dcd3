/*
 * Base class for requests: it holds a username, a password and a numeric type, and its static
 * helpers convert a request to MIME Base64 of Java serialization and back. Subclasses set the type
 * in their constructors, and decoding only resolves classes from this package or java.lang.
 */
package cn.mirarix.simpleAuth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import java.util.Base64;

/**
 * the password will be sent in plaintext style
 * 
 */

public class AuthRequest implements Serializable {

    private static final long serialVersionUID = -7237912789020440406L;

    /**
     * Empty rather than null when the no-argument constructor is used.
     */
    private String sUsername = "";
    private String sPassword = "";
    /**
     * Stays 0, which matches none of the constants, until a subclass constructor or setRequestType
     * sets it.
     */
    private int requestType = 0;
    public static final int LOGIN = 1;
    public static final int LISTUSER = 2;
    public static final int LISTALLGROUP = 3;
    public static final int LISTALLROLE = 4;
    public static final int GETUSER = 5;
    public static final int GETDIRECTOR = 6;
    public static final int GETAPPLOGIN = 7;
    public static final int UNKNOW = 10;

    public AuthRequest() {

    }

	public AuthRequest(String username, String pass) {
		this.sUsername = username;
		this.sPassword = pass;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public String getSPassword() {
		return sPassword;
	}

	public void setSPassword(String password) {
		sPassword = password;
	}

	public String getSUsername() {
		return sUsername;
	}

	public void setSUsername(String username) {
		sUsername = username;
	}

	/**
	 * Decodes MIME Base64 text, with line breaks allowed, and reads one object. Null or empty
	 * input, bad Base64 or a rejected class give null. The result is not checked to be an
	 * AuthRequest, so callers test its type.
	 */
	public static Object getAuthRequest(String action) {
		Base64.Decoder decoder = Base64.getMimeDecoder();
		if (action == null)
			return null;
		if (action.equals(""))
			return null;
		ObjectInputStream ois = null;
		Object obj = null;
		
		try {
			ois = openObjectStream(new ByteArrayInputStream(decoder.decode(action)));
			obj = ois.readObject();
			ois.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ois.close();
			} catch (Exception er1) {				
			}
			return null;
		}

	}

	/**
	 * Class descriptors in the stream go through resolveClass, so one class outside the allowed
	 * packages fails the whole read.
	 */
	private static ObjectInputStream openObjectStream(InputStream in) throws IOException {
		final String own = AuthRequest.class.getName();
		final String ownPackage = own.substring(0, own.lastIndexOf('.'));
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				int i = 0;
				// Strips array dimensions. "[[Lcn.mirarix.simpleAuth.UserPrincipal;" gives i = 2,
				// and the "L...;" wrapper is removed below.
				while (i < name.length() && name.charAt(i) == '[') {
					i++;
				}
				String element = name.substring(i);
				if (i > 0) {
					if (element.startsWith("L") && element.endsWith(";")) {
						element = element.substring(1, element.length() - 1);
					} else {
						// A primitive array such as "[I" (i = 1, element "I") has no package and
						// is resolved as is.
						return super.resolveClass(desc);
					}
				}
				int dot = element.lastIndexOf('.');
				String pkg = dot < 0 ? "" : element.substring(0, dot);
				if (!pkg.equals(ownPackage) && !pkg.equals("java.lang")) {
					throw new InvalidClassException(name, "unexpected class in request");
				}
				return super.resolveClass(desc);
			}
		};
	}

	/**
	 * Returns MIME Base64 text in 76-character lines, or null for null input or a write failure.
	 */
	public static String transAuthRequestToString(AuthRequest action) {
		if (action == null)
			return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(action);
			// Closing flushes the object stream so the bytes are complete before encoding.
			oos.close();
			Base64.Encoder encoder = Base64.getMimeEncoder();
			String actionStr = encoder.encodeToString(baos.toByteArray());

			baos.close();
			return actionStr;
		} catch (Exception e) {

			try {
				oos.close();
			} catch (Exception er) {
				
			}
			
			try {
				baos.close();
			} catch (Exception er) {
			}

			return null;
		}
	}
}
