/*
 * Login response carrying an array of principals, which may mix users and roles; null until setP
 * is called.
 */
package cn.mirarix.simpleAuth;

/**
 * simle Auth response
 * 
 */

public class AuthResponseLogin extends AuthResponse {
    private static final long serialVersionUID = 3883363223193597135L;
    private Principal[] p = null;

    public AuthResponseLogin() {

    }

    public Principal[] getP() {
        return p;
    }

    public void setP(Principal[] p) {
        this.p = p;
    }

}
