package app.ui;

import app.sqlite.SqlStatement;

import java.util.concurrent.atomic.AtomicBoolean;

import sql.PremiumDialogHolder;

/** A reusable statement of a database: compiled once and handed out to one caller at a time. */
public abstract class StoreProvider {
    private final PremiumDialogHolder database;
    private final AtomicBoolean inUse = new AtomicBoolean(false);
    private SqlStatement shared;

    public StoreProvider(PremiumDialogHolder database) {
        this.database = database;
    }

    public abstract String createQuery();

    /** A newly compiled statement of the query. */
    public SqlStatement provide() {
        return new SqlStatement(database.compileStatement(createQuery()));
    }

    /** The shared compiled statement when free, else a new one for this caller. */
    public SqlStatement acquire() {
        // Only the caller that flips the flag gets the shared statement, so two callers never hold
        // it at once.
        if (inUse.compareAndSet(false, true)) {
            // Compiled on first use, then reused by later holders.
            if (shared == null) {
                shared = new SqlStatement(database.compileStatement(createQuery()));
            }
            return shared;
        }
        // While the shared one is busy, this caller gets its own statement.
        return new SqlStatement(database.compileStatement(createQuery()));
    }

    public void release(SqlStatement statement) {
        // Only the shared statement clears the flag; releasing any other has no effect.
        if (statement == shared) {
            inUse.set(false);
        }
    }
}
