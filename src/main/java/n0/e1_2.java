package n0;

import java.util.WeakHashMap;

/** View helpers: a holds each view's property animator, kept only while the view lives. */
public final class e1_2 {
    /**
     * Weak keys: an entry goes away once its view is garbage-collected.
     */
    public static final WeakHashMap a = new WeakHashMap();
}
