package a6;

import java.util.Map;

/** Scheduler config: a clock and the config of each priority. */
public final class a_2 {
    public final d6.a_2 a;
    public final Map b;

    /**
     * Keeps the caller's map itself, so later changes to it show here.
     */
    public a_2(d6.a_2 clock, Map configs) {
        this.a = clock;
        this.b = configs;
    }
}
