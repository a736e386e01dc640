/*
 * Holds one user action record, as UserActionFactory gets it from
 * Repository.fetchAll("UserAction", UserAction.class). getUserActionName fulfils UserActionGetter,
 * and the other getters return their fields as stored.
 */
package oracle.gridhome.repository12201;

import oracle.gridhome.repository.Entity;
import oracle.gridhome.repository.UserActionOperationType;

/**
 * A user action of a 12.2.0.1 repository: a script run before or after an operation.
 */
public class UserAction extends Entity implements UserActionGetter {
    private String m_userActionName;
    /**
     * OnError and RunScope are written in full because this class's own simple name, UserAction,
     * hides the oracle.gridhome.repository class that declares them.
     */
    private oracle.gridhome.repository.UserAction.OnError m_onError;
    private oracle.gridhome.repository.UserAction.RunScope m_runScope;
    private String m_actionScript;
    private String m_actionFile;
    private UserActionOperationType m_opType;
    private boolean m_pre;

    @Override
    public String getUserActionName() {
        return m_userActionName;
    }

    public oracle.gridhome.repository.UserAction.OnError getOnError() {
        return m_onError;
    }

    public oracle.gridhome.repository.UserAction.RunScope getRunScope() {
        return m_runScope;
    }

    public String getActionScript() {
        return m_actionScript;
    }

    public String getActionFile() {
        return m_actionFile;
    }

    /**
     * Declares UserActionException, though returning the field cannot raise it.
     */
    public UserActionOperationType getOpType() throws UserActionException {
        return m_opType;
    }

    public boolean isPre() {
        return m_pre;
    }

    @Override
    public String toString() {
        return "UserAction " + m_userActionName;
    }
}
