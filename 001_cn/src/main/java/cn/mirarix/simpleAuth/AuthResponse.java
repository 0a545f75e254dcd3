/*
 * Base class for responses, with static helpers that turn a response into MIME Base64 of Java
 * serialization and read one back from the bytes of such text. Subclasses add the payload, and
 * reading resolves only classes from this package or java.lang.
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
 * simle Auth response
 * 
 */

public class AuthResponse implements Serializable {
	private static final long serialVersionUID = -1567599432084204211L;

	/**
	 * Returns null after printing the stack trace if serialization fails; a null argument is
	 * written as a null reference rather than rejected.
	 */
	public static String transAuthResponseToString(AuthResponse obj) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		String sResponse = null;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			Base64.Encoder encoder = Base64.getMimeEncoder();
			sResponse = encoder.encodeToString(baos.toByteArray());
			oos.close();
			baos.close();
		} catch (Exception er) {
			sResponse = null;
			er.printStackTrace();
			try {
				oos.close();
			} catch (Exception exp) {
			}
			try {
				baos.close();
			} catch (Exception exp) {
			}

		}

		return sResponse;
	}

	/**
	 * Applies the same package check as AuthRequest: a descriptor such as "java.util.ArrayList"
	 * has package "java.util" and is rejected, which aborts the read.
	 */
	private static ObjectInputStream openObjectStream(InputStream in) throws IOException {
		final String own = AuthResponse.class.getName();
		final String ownPackage = own.substring(0, own.lastIndexOf('.'));
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				int i = 0;
				while (i < name.length() && name.charAt(i) == '[') {
					i++;
				}
				String element = name.substring(i);
				if (i > 0) {
					if (element.startsWith("L") && element.endsWith(";")) {
						element = element.substring(1, element.length() - 1);
					} else {
						return super.resolveClass(desc);
					}
				}
				int dot = element.lastIndexOf('.');
				String pkg = dot < 0 ? "" : element.substring(0, dot);
				if (!pkg.equals(ownPackage) && !pkg.equals("java.lang")) {
					throw new InvalidClassException(name, "unexpected class in response");
				}
				return super.resolveClass(desc);
			}
		};
	}

	/**
	 * Treats the bytes as Base64 text in the platform charset and decodes them. Returns null for
	 * null input, for any decoding or read failure, and when the object read is not an
	 * AuthResponse.
	 */
	public static AuthResponse transByteArrayToAuthResponse(byte[] inBytes) {
		if(inBytes ==null){
			return null;
		}
		Base64.Decoder decoder = Base64.getMimeDecoder();
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
		try {
			bais = new ByteArrayInputStream(decoder
					.decode(new String(inBytes)));

			ois = openObjectStream(bais);
			Object obj = ois.readObject();
			ois.close();
			bais.close();
			// A stream holding, say, an AuthRequest decodes fine but yields null here.
			if (obj instanceof AuthResponse) {
				return (AuthResponse) obj;
			} else {
				return null;
			}
		} catch (Exception e) {
			try {
				ois.close();
			} catch (Exception e1) {
			}
			try {
				bais.close();
			} catch (Exception e1) {
			}
			return null;
		}
	}
}
