package database

import android.database.Cursor
import androidx.sqlite.db.SupportSQLiteDatabase

/** An open database that statements run on (DispatchLambda kinds 1 and 2). */
class DatabaseHandle(@JvmField val db: SupportSQLiteDatabase) {
    fun execSql(sql: String, args: Array<Any?>) {
        // Binds args to the statement's placeholders in order; for statements that return no rows.
        db.execSQL(sql, args)
    }

    /** A null query has nothing to run and fails. */
    fun query(sql: String?): Cursor = db.query(sql!!)
}
