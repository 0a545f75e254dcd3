/*
 * Error response holding a message text and, optionally, the request that led to it; both stay
 * null until set.
 */
package cn.mirarix.simpleAuth;

/**
 * simle Auth Error response
 * 
 */

public class AuthResponseError extends AuthResponse {

	private static final long serialVersionUID = -3114602300788049587L;
	private String errInfo = null;
	private AuthRequest action = null;

	public AuthRequest getAction() {
		return action;
	}

	public void setAction(AuthRequest action) {
		this.action = action;
	}

	/**
	 * The action is not set here; call setAction to attach it.
	 */
	public AuthResponseError(String errInfo) {
		this.errInfo = errInfo;
	}

	public String getErrInfo() {
		return errInfo;
	}

	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}

}
