package app.dispatch;

import java.util.Map;

/** Told the outcome of a network upload: key, response code, error, body, headers. */
public interface q3_2 {
    /**
     * Parameter order key, code, error, data, extras matches k6_2.n.
     */
    void e(String key, int code, Throwable error, byte[] data, Map extras);
}
