/*
 * Credential holding one dn string, null until setDN is called.
 */
package cn.mirarix.simpleAuth;

public class DNInfo implements AuthInfo {

	private static final long serialVersionUID = -1261418476508919839L;

	private String dn;
	
	public String getDN() {
		return dn;
	}

	public void setDN(String dn) {
		this.dn = dn;
	}

}
