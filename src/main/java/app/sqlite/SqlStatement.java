/*
 * A thin wrapper over an SQLiteStatement that forwards binds and execution; indexes are SQLite's
 * 1-based parameter positions.
 */
package app.sqlite;

import android.database.sqlite.SQLiteStatement;

/** A compiled SQL statement with its bound values. */
public final class SqlStatement {
    private final SQLiteStatement statement;

    public SqlStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    public int executeUpdate() {
        // Returns the count of rows changed by an UPDATE or DELETE.
        return statement.executeUpdateDelete();
    }

    public long executeInsert() {
        // Returns the new row id, or -1 when the insert fails.
        return statement.executeInsert();
    }
}
