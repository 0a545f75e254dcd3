/*
 * User principal whose username is kept in the inherited name, with a nickname, an email and the
 * two name parts used for display.
 */
package cn.mirarix.simpleAuth;

/**
 * 
 * it return the userName and userId
 * 
 */

public class UserPrincipal extends Principal {

    private static final long serialVersionUID = -3924436893178066977L;
    private String nickname;
    private String email;
    private String firstName;
    private String lastName;

    /**
     * The extra fields start as empty strings, so their getters do not return null on a new
     * object.
     */
    public UserPrincipal(String userName, String userId) {
        super(userName, userId);
        nickname = "";
        email = "";
        firstName = "";
        lastName = "";
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUsername() {
        return getName();
    }

    public void setUsername(String userName) {
        setName(userName);
    }

    public void setDisplayName(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /**
     * Joins last name then first name with no separator: first "A" and last "B" give "BA". A null
     * part appears as the text "null".
     */
    public String getDisplayName() {
        return lastName + firstName;
    }
}
