/*
 * Runs one insert with a statement borrowed from StoreProvider: subclasses supply bind, and insert
 * acquires, binds, executes, then releases.
 */
package app.database;

import app.sqlite.SqlStatement;
import app.ui.StoreProvider;

import sql.PremiumDialogHolder;

/** Inserts one entity with its insert statement. */
public abstract class InsertAdapter extends StoreProvider {
    public InsertAdapter(PremiumDialogHolder database) {
        super(database);
    }

    protected abstract void bind(SqlStatement statement, Object entity);

    /**
     * The finally block releases the statement even when bind or executeInsert throws.
     */
    public final void insert(Object entity) {
        SqlStatement statement = acquire();
        try {
            bind(statement, entity);
            statement.executeInsert();
        } finally {
            release(statement);
        }
    }
}
