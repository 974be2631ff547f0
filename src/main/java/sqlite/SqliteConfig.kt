package sqlite

import android.content.Context

/** What an open helper is built from: the database name (null for in-memory), its callback and options. */
class SqliteConfig(
    @JvmField val context: Context,
    @JvmField val name: String?,
    @JvmField val callback: SqliteOpenHelperImpl.Callback,
    @JvmField val useNoBackupDirectory: Boolean,
    @JvmField val allowDataLoss: Boolean,
) {
    /**
     * Off unless set after construction, since it is not a constructor argument.
     */
    @JvmField var writeAheadLoggingEnabled = false
}
