package app.datastore;

/** A message sent to the DataStore actor. */
public class DataMessage {
}
