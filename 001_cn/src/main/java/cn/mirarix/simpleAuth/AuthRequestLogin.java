/*
 * Login request, typed LOGIN (1), carrying its credentials as any AuthInfo such as DNInfo.
 */
package cn.mirarix.simpleAuth;

/**
 * AuthRequestLogin
 * 
 */

public class AuthRequestLogin extends AuthRequest {
    private static final long serialVersionUID = -7859072591510113587L;
    /**
     * Its class must lie in this package to survive decoding by AuthRequest.
     */
    private AuthInfo user;

    public AuthRequestLogin(AuthInfo user) {
        this.user = user;
        super.setRequestType(AuthRequest.LOGIN);
    }

    public AuthInfo getUser() {
        return user;
    }

    public void setUser(AuthInfo user) {
        this.user = user;
    }
}
