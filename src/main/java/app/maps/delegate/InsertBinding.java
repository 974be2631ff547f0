/*
 * Inserts background-work progress records into WorkProgress. createQuery gives a statement with
 * two placeholders, and bind fills them from a RecordEntity, writing null fields as SQL NULL. On a
 * key conflict, INSERT OR REPLACE overwrites the stored row.
 */
package app.maps.delegate;

import app.database.AppDatabase;
import app.database.InsertAdapter;
import app.sqlite.SqlStatement;

/** Merged insert adapter; kind 4 inserts progress records. */
public final class InsertBinding extends InsertAdapter {
    private final MapDelegateHolder owner;
    public final int kind;

    public InsertBinding(MapDelegateHolder owner, AppDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    /** Kind 4: the progress record insert. */
    @Override
    public String createQuery() {
        // The placeholders follow the column order that bind uses: 1 is work_spec_id and 2 is
        // progress.
        return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
    }

    @Override
    protected void bind(SqlStatement statement, Object entity) {
        // Any entity that is not a RecordEntity fails here with a ClassCastException.
        RecordEntity record = (RecordEntity) entity;
        if (record.workSpecId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, record.workSpecId);
        }
        if (record.progress == null) {
            statement.bindNull(2);
        } else {
            statement.bindBlob(2, record.progress);
        }
    }
}
