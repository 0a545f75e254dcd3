/*
 * Base type of every response object, with static helpers that turn a response into a MIME Base64
 * string of Java serialization bytes and turn the bytes of such a string back into a response.
 * Reading uses the same class check as AuthRequest: only primitives, arrays of allowed types, and
 * classes in java.lang, java.util or under cn.mirarix.simpleAuth are resolved.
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

public class AuthResponse implements Serializable{

	private static final long serialVersionUID = -1567599432084204211L;
	
	/**
	 * Returns null and prints the stack trace if serialization fails, for example when a field of
	 * the response is not Serializable; a null response is written as a serialized null reference.
	 */
	public static String transAuthResponseToString(AuthResponse response){
		Base64.Encoder encoder = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		String out = null;
		try{
			oos = new ObjectOutputStream(baos);
			oos.writeObject(response);
			encoder = Base64.getMimeEncoder();
			out = encoder.encodeToString(baos.toByteArray());
			oos.close();
			baos.close();
		}catch(Exception e){
			out = null;
			e.printStackTrace();
			try{
				oos.close();
			}catch(Exception e1){
				
			}
			try{
				baos.close();
			}catch(Exception e2){
				
			}
		}
		return out;
	}
	
	
	private static ObjectInputStream createObjectInputStream(InputStream in) throws IOException{
		return new ObjectInputStream(in){
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException{
				Class<?> cls = super.resolveClass(desc);
				if(!isAllowedClass(cls))
					throw new InvalidClassException(desc.getName(), "class not allowed");
				return cls;
			}
		};
	}
	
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
	
	/**
	 * Takes the raw body bytes rather than a string. Returns null for null input, a decoded object
	 * that is not an AuthResponse, a class refused by the filter, or any decode or read error.
	 */
	public static AuthResponse transByteArrayToAuthResponse(byte[] responseBytes){
		if(responseBytes == null)
			return null;
		Base64.Decoder decoder = Base64.getMimeDecoder();
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
		Object result = null;
		AuthResponse response = null;
		try{
			// The body bytes become text with the platform default charset, and the MIME decoder
			// skips the line breaks that the MIME encoder inserts.
			bais = new ByteArrayInputStream(decoder.decode(new String(responseBytes)));
			ois = createObjectInputStream(bais);
			result = ois.readObject();
			ois.close();
			bais.close();
			if( result instanceof AuthResponse){
				response = (AuthResponse) result;
			}else{
				return null;
			}
		}catch(Exception e){
			try{
				ois.close();
			}catch(Exception e1){
				
			}
			try{
				bais.close();
			}catch(Exception e2){
				
			}
			return null;
		}
		return response;
	}

	
}
