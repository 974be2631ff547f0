package workutils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.work.Data;

import workspec.ProgressEntry;
import workspec.WorkEntry;

/**
 * Stores the progress workers report, in the work database's WorkSpec and WorkProgress tables.
 */
public final class ProgressUpdater {
    public static final String TAG = "WorkProgressUpdater";

    public final Database database;

    public ProgressUpdater(SQLiteDatabase db) {
        database = new Database(db);
    }

    /** The work database; it serves as its own work spec and progress access. */
    public static final class Database {
        private final SQLiteDatabase db;

        Database(SQLiteDatabase db) {
            this.db = db;
        }

        public void beginTransaction() {
            db.beginTransaction();
        }

        public void setTransactionSuccessful() {
            db.setTransactionSuccessful();
        }

        public void endTransaction() {
            // Commits only if setTransactionSuccessful ran since beginTransaction; otherwise the
            // changes roll back.
            db.endTransaction();
        }

        /**
         * Both DAO accessors return this, so callers work against one object.
         */
        public Database workSpecDao() {
            return this;
        }

        public Database progressDao() {
            return this;
        }

        /** The work spec with the id, or null when there is none. */
        public WorkEntry getWorkSpec(String id) {
            // The cursor is closed by try-with-resources even when reading it throws.
            try (Cursor cursor = db.rawQuery("SELECT state FROM WorkSpec WHERE id = ?", new String[]{id})) {
                // Only the first matching row is read; no row gives null.
                return cursor.moveToFirst() ? new WorkEntry(id, cursor.getInt(0)) : null;
            }
        }

        /** Replaces the work spec's stored progress. */
        public void insert(ProgressEntry entry) {
            ContentValues values = new ContentValues();
            values.put("work_spec_id", entry.workSpecId);
            // Serialises the progress Data to bytes for the column.
            values.put("progress", Data.toByteArrayInternal(entry.progress.data));
            // A conflicting row is replaced instead of making the insert fail.
            db.insertWithOnConflict("WorkProgress", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
