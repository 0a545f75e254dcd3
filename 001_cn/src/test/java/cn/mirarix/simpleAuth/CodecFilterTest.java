/*
 * Checks that the AuthRequest and AuthResponse string codecs read back their own objects and give
 * null for a serialized java.util.ArrayList.
 */
package cn.mirarix.simpleAuth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Base64;

import org.junit.Test;

/**
 * security-001's simpleAuth codec: its class filter allows only its own package and java.lang.
 */
public class CodecFilterTest {
	@Test
	public void roundTripsOwnClassesAndRefusesJavaUtil() throws Exception {
		AuthRequestListUser request = new AuthRequestListUser("dev");
		// Round trip of a request through its string form; the group name must survive.
		AuthRequestListUser read = (AuthRequestListUser) AuthRequest.getAuthRequest(AuthRequest.transAuthRequestToString(request));
		assertEquals("dev", read.getGroupName());

		AuthResponseListAllGroup response = new AuthResponseListAllGroup();
		response.setGroups(new GroupPrincipal[] { new GroupPrincipal("dev", "3") });
		String text = AuthResponse.transAuthResponseToString(response);
		// The response is decoded from the bytes of its string form, and the nested
		// GroupPrincipal's id must come back.
		assertEquals("3", ((AuthResponseListAllGroup) AuthResponse.transByteArrayToAuthResponse(text.getBytes())).getGroups()[0].getId());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(new ArrayList<String>());
		}
		// A hand-made serialized ArrayList, MIME Base64 encoded; both decoders must return null
		// for it rather than an object.
		String list = Base64.getMimeEncoder().encodeToString(bytes.toByteArray());
		assertNull(AuthRequest.getAuthRequest(list));
		assertNull(AuthResponse.transByteArrayToAuthResponse(list.getBytes()));
	}
}
