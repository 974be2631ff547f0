package app.common;

/**
 * The signed-in session's access token; null while nobody is signed in.
 */
public final class SessionStore {
    /**
     * Volatile, so a token set on one thread is seen at once on others.
     */
    public static volatile String token;

    private SessionStore() {
    }

    public static String currentToken() {
        return token;
    }
}
