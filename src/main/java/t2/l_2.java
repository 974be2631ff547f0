package t2;

import java.util.HashMap;

/** Merged builder; kind 12 builds the scheduler config: c the clock, d the config of each priority. */
public final class l_2 {
    public final int kind;
    public Object c;
    public Object d;

    public l_2(int kind, Object obj) {
        this.kind = kind;
        this.c = obj;
        // Each instance gets its own new empty map, so builders never share d.
        this.d = new HashMap();
    }
}
