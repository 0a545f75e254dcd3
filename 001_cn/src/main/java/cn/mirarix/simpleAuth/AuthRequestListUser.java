/*
 * Request naming a group, typed LISTUSER (2); the group name is stored as given, null included.
 */
package cn.mirarix.simpleAuth;

/**
 * AuthRequestListUser
 * 
 */

public class AuthRequestListUser extends AuthRequest {

    private static final long serialVersionUID = 4956597116317798456L;
    private String groupName = null;

    public AuthRequestListUser(String groupName) {
        this.groupName = groupName;
        // The type is fixed here because the superclass default is 0.
        super.setRequestType(AuthRequest.LISTUSER);

    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

}
