package app.persistence;

/** The store of scheduled upload records. */
public class RecordStore {
}
