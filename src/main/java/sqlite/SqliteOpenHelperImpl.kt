/*
 * Android's SQLiteOpenHelper calls onCreate or onUpgrade while opening and then onOpen; each hook
 * stores the database in dbRef.value, so dbRef holds it from the first hook on. The schema version
 * the helper checks against comes from callback.version.
 */
package sqlite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import support.DefaultSerializer

/** Android's open helper that hands creation and upgrades to its callback and keeps the opened database in dbRef. */
class SqliteOpenHelperImpl(
    context: Context,
    name: String?,
    @JvmField val dbRef: DefaultSerializer,
    @JvmField val callback: Callback,
    @JvmField val allowDataLoss: Boolean,
) : SQLiteOpenHelper(context, name, null, callback.version) {

    abstract class Callback(@JvmField val version: Int) {
        abstract fun onCreate(db: SQLiteDatabase)
        abstract fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int)
    }

    override fun onCreate(db: SQLiteDatabase) {
        // The database is stored before the callback runs, so code the callback reaches through
        // dbRef already sees it.
        dbRef.value = db
        callback.onCreate(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        dbRef.value = db
        callback.onUpgrade(db, oldVersion, newVersion)
    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        dbRef.value = db
    }
}
