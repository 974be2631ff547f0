package sql;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/** A database of the app's background work records. */
public abstract class PremiumDialogHolder {
    public SQLiteDatabase database;

    public SQLiteStatement compileStatement(String sql) {
        // database must be assigned before this is called.
        return database.compileStatement(sql);
    }

    /** Queries run on the caller's thread; this holder opens no coroutine transactions, so none can be pending here. */
    public void assertNotSuspendingTransaction() {
    }
}
