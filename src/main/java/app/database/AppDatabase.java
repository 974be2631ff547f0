package app.database;

import android.os.Looper;

import sql.PremiumDialogHolder;

/** The work database with its transaction calls. */
public abstract class AppDatabase extends PremiumDialogHolder {
    /** Database work may not run on the main thread. */
    public void checkThread() {
        // Throws only on the main thread; every background thread passes.
        if (Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    public void beginTransaction() {
        // Pair this with endTransaction in a finally block; the work is committed only if
        // markSuccessful ran before it, otherwise it is rolled back.
        database.beginTransaction();
    }

    public void markSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }
}
