package rpc;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The trailing headers a call ends with.
 */
public final class NewMapDialogListener {
    /**
     * LinkedHashMap keeps the headers in the order they were added.
     */
    public final Map<String, String> headers = new LinkedHashMap<>();
}
