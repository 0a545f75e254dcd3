/*
 * Contract for a backend that is set up with credentials and a URL, then released.
 */
package cn.mirarix.simpleAuth.client;

public interface AuthProxy {
	public boolean init(String sUsername, String sPassword, String url);
	public void destroy();
}
