package oracle.gridhome.repository;

/**
 * A user action: a script that runs before or after an operation of a given type.
 */
public class UserAction extends Entity {
    /** What happens when the action fails. */
    public enum OnError {
        ABORT, CONTINUE;

        /** The constant of the given name. */
        public static OnError getEnumMember(String name) throws UserActionException {
            return EntityFactory.constant(OnError.class, name, UserActionException::new);
        }
    }

    /** On which nodes the action runs. */
    public enum RunScope {
        ALLNODES, ONENODE, AUTO;

        /** The constant of the given name. */
        public static RunScope getEnumMember(String name) throws UserActionException {
            return EntityFactory.constant(RunScope.class, name, UserActionException::new);
        }
    }

    private String m_userActionName;
    private OnError m_onError;
    private RunScope m_runScope;
    private String m_actionScript;
    private String m_actionFile;
    private UserActionOperationType m_opType;
    private boolean m_pre;

    UserAction(String userActionName) {
        m_userActionName = userActionName;
    }

    public String getUserActionName() {
        return m_userActionName;
    }

    public void setOnError(OnError onError) {
        m_onError = onError;
    }

    public void setRunScope(RunScope runScope) {
        m_runScope = runScope;
    }

    public void setActionScript(String actionScript) {
        m_actionScript = actionScript;
    }

    public void setActionFile(String actionFile) {
        m_actionFile = actionFile;
    }

    public void setOpType(UserActionOperationType opType) {
        m_opType = opType;
    }

    /** Sets whether the action runs before (true) or after (false) the operation. */
    public void setPreOrPost(boolean pre) {
        m_pre = pre;
    }
}
