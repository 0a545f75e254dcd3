/*
 * Response with no payload of its own, only its class.
 */
package cn.mirarix.simpleAuth;

/**
 * simle Auth response
 * 
 */

public class AuthResponseNull extends AuthResponse {

	private static final long serialVersionUID = -325428124866012897L;

}
