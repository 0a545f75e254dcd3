package cn.mirarix.simpleAuth;

/**
 * Answer to GETAPPLOGIN: the result string of the application account check.
 */
public class AuthResponseAppLogin extends AuthResponse {

	private static final long serialVersionUID = 6472059146207396515L;
	private String result = null;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
