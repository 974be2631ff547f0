/*
 * Bundles the executor, record store, scheduler and store guard that an upload schedule setup
 * needs, holding them as final public fields and running nothing itself.
 */
package app.scheduling;

import app.persistence.RecordStore;
import app.sync.SyncGuard;

import java.util.concurrent.Executor;

/** Sets up the upload schedule from the store, on the executor. */
public final class ScheduleInitializer {
    public final Executor executor;
    public final RecordStore store;
    public final TaskScheduler scheduler;
    public final SyncGuard guard;

    public ScheduleInitializer(Executor executor, RecordStore store, TaskScheduler scheduler, SyncGuard guard) {
        this.executor = executor;
        this.store = store;
        this.scheduler = scheduler;
        this.guard = guard;
    }
}
