package oracle.gridhome.repository;

/**
 * A failure concerning the state of a move of databases.
 */
public class MoveDBStateException extends Exception {
    /** An exception with the given message. */
    public MoveDBStateException(String message) {
        super(message);
    }
}
