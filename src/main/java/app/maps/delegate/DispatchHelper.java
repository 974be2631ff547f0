package app.maps.delegate;

import sql.PremiumDialogHolder;

/** Writes the rows of the work dependency table of a database. */
public final class DispatchHelper {
    public final Object owner;
    public final PremiumDialogHolder database;
    public final int kind;

    /**
     * Only stores its arguments; nothing is written to the database here.
     */
    public DispatchHelper(Object owner, PremiumDialogHolder database, int kind) {
        this.owner = owner;
        this.database = database;
        this.kind = kind;
    }
}
