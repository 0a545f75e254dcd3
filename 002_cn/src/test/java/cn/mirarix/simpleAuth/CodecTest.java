/*
 * Round-trips a login request and a login response through their text forms, and checks that the
 * decoder's class filter rejects objects outside allowed packages by returning null. It also
 * checks that ServiceException.parseDefinedServiceException turns a known error code into its
 * named subclass and returns any other exception unchanged.
 */
package cn.mirarix.simpleAuth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.ac.ralviza.umt.api.ServiceException;
import cn.ac.ralviza.umt.api.UserNotExistException;
import cn.ac.ralviza.umt.api.util.ServiceError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Base64;

import org.junit.Test;

/**
 * The simpleAuth codec of security-002 (its class filter allows java.util too), and the error
 * codes of the XML services.
 */
public class CodecTest {
	/**
	 * Java-serializes the object and writes it with the MIME Base64 encoder, which wraps lines, so
	 * arbitrary objects can be fed to the decoders in the form they read.
	 */
	private static String encode(Object obj) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(obj);
		}
		return Base64.getMimeEncoder().encodeToString(bytes.toByteArray());
	}

	@Test
	public void requestAndResponseRoundTrip() {
		AuthRequestLogin login = new AuthRequestLogin(new PasswordInfo("ann", "ann-pw"));
		login.setSUsername("app");
		// The request keeps its service user name, its LOGIN type and the password inside its
		// PasswordInfo after the trip.
		AuthRequestLogin read = (AuthRequestLogin) AuthRequest.getAuthRequest(AuthRequest.transAuthRequestToString(login));
		assertEquals("app", read.getSUsername());
		assertEquals(AuthRequest.LOGIN, read.getRequestType());
		assertEquals("ann-pw", ((PasswordInfo) read.getUser()).getPassword());

		AuthResponseLogin response = new AuthResponseLogin();
		RolePrincipal role = new RolePrincipal("dev.lead", "7");
		// The group id is set apart from the constructor, and the round trip must keep it.
		role.SetGroupID(3);
		response.setP(new Principal[] { new UserPrincipal("ann", "1"), role });
		String text = AuthResponse.transAuthResponseToString(response);
		assertTrue("wrapped like the old encoder", text.contains("\n"));
		Principal[] p = ((AuthResponseLogin) AuthResponse.transByteArrayToAuthResponse(text.getBytes())).getP();
		assertEquals("ann", p[0].getName());
		assertEquals(3, ((RolePrincipal) p[1]).getGrouID());
	}

	@Test
	public void filterAllowsJavaUtilButRefusesOtherPackages() throws Exception {
		// An empty ArrayList passes the filter and comes back as the decoded list, while a File is
		// refused with null. A String decoded as a response also gives null.
		assertEquals(new ArrayList<String>(), AuthRequest.getAuthRequest(encode(new ArrayList<String>())));
		assertNull(AuthRequest.getAuthRequest(encode(new File("x"))));
		assertNull(AuthResponse.transByteArrayToAuthResponse(encode(new File("x")).getBytes()));
		assertNull(AuthResponse.transByteArrayToAuthResponse(encode("not a response").getBytes()));
	}

	@Test
	public void envelopeErrorsBecomeTheNamedExceptions() {
		// A known code becomes its subclass and keeps the message.
		ServiceException e = ServiceException.parseDefinedServiceException(
				new ServiceError(ServiceException.ERROR_USER_NOT_EXIST, "no ann").toException());
		assertTrue(e instanceof UserNotExistException);
		assertEquals("no ann", e.getMessage());
		ServiceException plain = new ServiceError(ServiceException.ERROR_SERVICE_NOT_FOUND, "x").toException();
		// A code with no named subclass is returned as the same instance, still carrying its code.
		assertSame(plain, ServiceException.parseDefinedServiceException(plain));
		assertEquals(ServiceException.ERROR_SERVICE_NOT_FOUND, plain.getCode());
	}
}
