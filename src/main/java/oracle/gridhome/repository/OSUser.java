/*
 * Holds a user's name, roles and settings as fields the repository serializes by name.
 * OSUserFactory keys a user by getUserName, and the package-private constructor leaves every other
 * field null or false.
 */
package oracle.gridhome.repository;

import java.util.List;

/**
 * An OS user known to the repository, with the roles it holds.
 */
public class OSUser extends Entity {
    private String m_userName;
    private boolean m_builtIn;
    private List<Role> m_roles;
    private String m_emailAddress;

    OSUser(String userName) {
        m_userName = userName;
    }

    public String getUserName() {
        return m_userName;
    }

    public void setBuiltIn(boolean builtIn) {
        m_builtIn = builtIn;
    }

    public void setRoles(List<Role> roles) {
        m_roles = roles;
    }

    public void setEmailAddress(String emailAddress) {
        m_emailAddress = emailAddress;
    }
}
