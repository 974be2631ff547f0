package settings;

import com.google.protobuf.Timestamp;

import values.LoadingDialog;

/** Reads the parts of a server timestamp value (a map written before the server set the time). */
public final class Prefs {
    private Prefs() {
    }

    /** The local time of the write that asked for the server timestamp. */
    public static Timestamp resolveTimestamp(LoadingDialog value) {
        // value must be a map holding __local_write_time__. Otherwise get returns null and this
        // call throws NullPointerException.
        return value.getMapValue().getFieldsMap().get("__local_write_time__").getTimestampValue();
    }

    /** The value the field held before that write, or null; nested server timestamps are followed. */
    public static LoadingDialog resolveReference(LoadingDialog value) {
        LoadingDialog previous = value.getMapValue().getFieldsMap().get("__previous_value__");
        // Recurses through chained server timestamps until it reaches a plain earlier value or
        // null.
        return previous != null && model.ValueTypes.isServerTimestamp(previous) ? resolveReference(previous) : previous;
    }
}
