package limits;

import java.util.HashMap;
import java.util.Map;

/** The buckets by address. */
public final class Groups {
    /**
     * Keyed by address. A plain HashMap, so access must stay on one thread or be guarded.
     */
    public final Map<Object, Bucket> buckets = new HashMap<>();

    /** The number of recorded buckets. */
    public int count() {
        int count = 0;
        for (Bucket bucket : buckets.values()) {
            if (bucket.isRecorded()) {
                count++;
            }
        }
        return count;
    }
}
