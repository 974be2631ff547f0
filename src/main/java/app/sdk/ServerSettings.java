package app.sdk;

/**
 * Base addresses of the sharing service: the web dialogs' and the API's. They are settings, empty
 * until set.
 */
public final class ServerSettings {
    /**
     * volatile so that a value set on one thread is seen by readers on other threads.
     */
    public static volatile String dialogBase = "";
    public static volatile String graphBase = "";

    private ServerSettings() {
    }

    public static String getDialogBase() {
        return dialogBase;
    }

    public static String getGraphBase() {
        return graphBase;
    }
}
