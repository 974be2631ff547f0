package w8;

/** Analytics connector over a measurement instance (a.c). */
public final class b_2 implements a_2 {
    /**
     * The sdk is stored as given; nothing rejects null.
     */
    public final Sdk a;

    public b_2(Sdk sdk) {
        this.a = sdk;
    }

    /** Holds the measurement instance that logs the events. */
    public static final class Sdk {
        /**
         * An untyped Object; callers cast it.
         */
        public final Object c;

        public Sdk(Object measurement) {
            this.c = measurement;
        }
    }
}
