package app.dispatch;

import java.util.Map;

/** Handles the outcome of a network upload that TaggedHolder.e hands on. */
public interface k6_2 {
    /**
     * Same arguments in the same order as q3_2.e.
     */
    void n(String key, int code, Throwable error, byte[] data, Map extras);
}
