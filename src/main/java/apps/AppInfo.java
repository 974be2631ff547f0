package apps;

import android.content.Context;

/** The Firebase app a storage instance belongs to. */
public final class AppInfo {
    public final Context applicationContext;
    private boolean deleted;

    public AppInfo(Context context) {
        // Keeps only the application context, so a passed activity is not held.
        this.applicationContext = context.getApplicationContext();
    }

    /**
     * One-way: after this, every init call throws.
     */
    public void delete() {
        deleted = true;
    }

    /** Fails once the app has been deleted. */
    public void init() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}
