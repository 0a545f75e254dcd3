/*
 * Defines the request object sent from client to server: it carries service credentials and an
 * integer request type. Its static helpers turn a request into a MIME Base64 string of Java
 * serialization bytes and read such a string back, and reading goes through a stream whose class
 * lookup is limited by isAllowedClass.
 */
package cn.mirarix.simpleAuth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

import java.util.Base64;

public class AuthRequest implements Serializable{
	/**
	 * Codes for requestType, which defaults to 0 and so matches none of them until a subclass or
	 * caller sets one.
	 */
	public static final int LOGIN		   = 1;
	public static final int LISTUSER	   = 2;
	public static final int LISTALLGROUP   = 3;
	public static final int LISTALLROLE	   = 4;
	public static final int GETUSER		   = 5;
	public static final int GETDIRECTOR    = 6;
	public static final int GETAPPLOGIN    = 7;
	
	public static final int UNKNOW		   = 10;
	
	private static final long serialVersionUID = -7237912789020440406L;
	private String sUsername = "";
	private String sPassword = "";
	private int requestType  = 0;
	
	public AuthRequest(){
		
	}
	
	public AuthRequest(String username, String password){
		this.sUsername = username;
		this.sPassword = password;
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
	public void setSPassword(String sPassword) {
		this.sPassword = sPassword;
	}
	public String getSUsername() {
		return sUsername;
	}
	public void setSUsername(String username) {
		sUsername = username;
	}
	/**
	 * Returns the decoded object untyped, so callers must check its class. Null input, empty
	 * input, bad Base64, a refused class or any read error all yield null, and close errors during
	 * cleanup are ignored.
	 */
	public static Object getAuthRequest(String reqString){
		Base64.Decoder decoder = Base64.getMimeDecoder();
		if(reqString == null)
			return null;
		if(reqString.equals(""))
			return null;
		ObjectInputStream ois = null;
		Object req = null;
		try{
			ByteArrayInputStream bais = new ByteArrayInputStream(decoder.decode(reqString));
			ois = createObjectInputStream(bais);
			req = ois.readObject();
			ois.close();
		}catch(Exception e){
			e.printStackTrace();
			try{
				ois.close();
			}catch(Exception e1){
				
			}
			return null;
		}
		return req;
	}
	
	private static ObjectInputStream createObjectInputStream(InputStream in) throws IOException{
		return new ObjectInputStream(in){
			// Each class is resolved normally and then refused before any instance is built if
			// isAllowedClass rejects it, which makes readObject fail with InvalidClassException.
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException{
				Class<?> cls = super.resolveClass(desc);
				if(!isAllowedClass(cls))
					throw new InvalidClassException(desc.getName(), "class not allowed");
				return cls;
			}
		};
	}
	
	/**
	 * Arrays are judged by their innermost element type, so int[][] passes as primitive. The
	 * package must be exactly java.lang or java.util: java.util.HashMap passes,
	 * java.util.concurrent.ConcurrentHashMap does not, and anything under cn.mirarix.simpleAuth
	 * passes, subpackages included.
	 */
	private static boolean isAllowedClass(Class<?> cls){
		Class<?> type = cls;
		while(type.isArray())
			type = type.getComponentType();
		if(type.isPrimitive())
			return true;
		String name = type.getName();
		int dot = name.lastIndexOf('.');
		String pkg = dot < 0 ? "" : name.substring(0, dot);
		return pkg.equals("java.lang") || pkg.equals("java.util") || name.startsWith("cn.mirarix.simpleAuth.");
	}
	
	public static String transAuthRequestToString(AuthRequest req){
		String result;
		if(req == null)
			return null;		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		try{
			oos = new ObjectOutputStream(baos);
			oos.writeObject(req);
			// Closing before toByteArray flushes the object stream's buffered bytes into baos.
			oos.close();
			Base64.Encoder encoder = Base64.getMimeEncoder();
			result  = encoder.encodeToString(baos.toByteArray());
			baos.close();
		}catch(Exception e){
			try{
				oos.close();
			}catch(Exception e1){
				
			}
			try{
				baos.close();
			}catch(Exception e2){
				
			}
			result = null;
		}		
		return result;
	}

}
