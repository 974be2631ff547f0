package app.maps.delegate;

import app.database.AppDatabase;
import app.ui.StoreProvider;

/** Merged statement of the progress records. */
public final class QueryStatement extends StoreProvider {
    public final int kind;

    public QueryStatement(AppDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    /** Kind 0 deletes the progress of one work, kind 1 all progress. */
    @Override
    public String createQuery() {
        // Every kind other than 0 deletes all progress records, not only kind 1.
        return kind == 0 ? "DELETE from WorkProgress where work_spec_id=?" : "DELETE FROM WorkProgress";
    }
}
