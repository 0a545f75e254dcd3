/*
 * Request with no fields of its own, typed LISTALLGROUP (3).
 */
package cn.mirarix.simpleAuth;

public class AuthRequestListAllGroup extends AuthRequest {

    private static final long serialVersionUID = 7101465043841152837L;

    public AuthRequestListAllGroup() {
        super.setRequestType(AuthRequest.LISTALLGROUP);
    }

}
