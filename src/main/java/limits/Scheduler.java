package limits;

import java.util.ArrayList;

import clocks.Clock;

/** Runs the scheduling passes over the buckets of its groups. */
public final class Scheduler {
    public final Groups groups;
    public final Clock clock;
    public long now;

    public Scheduler(Groups groups, Clock clock) {
        this.groups = groups;
        this.clock = clock;
    }

    /** The buckets with at least minVolume calls in the finished interval. */
    public static ArrayList findBuckets(Groups groups, Integer minVolume) {
        ArrayList<Bucket> found = new ArrayList<>();
        for (Bucket bucket : groups.buckets.values()) {
            // A null minVolume throws here. For example, with minVolume 10, a bucket with 6 task
            // and 4 future calls is kept.
            if (bucket.totalCount() >= minVolume.intValue()) {
                found.add(bucket);
            }
        }
        return found;
    }
}
