/*
 * Writes under the tag FA at the priority fixed when the object is built. x3 holds nine of these,
 * one for each of its level fields.
 */
package app.dispatch;

import android.util.Log;

/** Logs a message and up to three arguments at one priority. */
public final class n3_2 {
    private final int priority;

    public n3_2(int priority) {
        this.priority = priority;
    }

    public void e(String msg) {
        Log.println(priority, "FA", msg);
    }

    public void b(Object arg, String msg) {
        Log.println(priority, "FA", msg + ": " + arg);
    }

    public void c(Object arg, String msg, Object arg2) {
        Log.println(priority, "FA", msg + ": " + arg + ", " + arg2);
    }

    /**
     * Joins the message and its arguments, so d(1, "sent", 2, 3) logs "sent: 1, 2, 3".
     */
    public void d(Object arg, String msg, Object arg2, Object arg3) {
        Log.println(priority, "FA", msg + ": " + arg + ", " + arg2 + ", " + arg3);
    }
}
