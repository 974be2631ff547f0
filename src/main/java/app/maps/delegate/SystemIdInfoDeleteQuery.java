/*
 * Selects a fixed DELETE statement by queryType: 0 removes SystemIdInfo rows matching a work spec
 * id and generation, 1 removes them by id alone, and any other value removes worktag rows.
 */
package app.maps.delegate;

import sql.PremiumDialogHolder;

import app.ui.StoreProvider;

public final class SystemIdInfoDeleteQuery extends StoreProvider {
    /**
     * Fixed at construction, so one instance always produces the same statement.
     */
    public final int queryType;
    public final Object target;

    public SystemIdInfoDeleteQuery(Object workId, PremiumDialogHolder premiumDialogHolder, int opType) {
        super(premiumDialogHolder);
        this.queryType = opType;
        this.target = workId;
    }

    @Override
    public final String createQuery() {
        switch (queryType) {
            case 0:
                return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            case 1:
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
            default:
                return "DELETE FROM worktag WHERE work_spec_id=?";
        }
    }
}
