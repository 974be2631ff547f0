package app.sync;

/** Guards access to the record store. */
public class SyncGuard {
}
