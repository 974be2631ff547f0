package guard;

/**
 * Runs stream callbacks only for the stream generation it was made for: {@link #token} is the
 * close count at creation, and every callback must come on the thread that owns {@link #gate}.
 */
public class CloseGuardedRunner {
    public final Gate gate;
    public final long token;

    public CloseGuardedRunner(Gate gate, long token) {
        this.gate = gate;
        this.token = token;
    }

    /** The thread that stream callbacks must run on. */
    public static class Gate {
        /**
         * Callbacks are checked against this exact thread object, not against its name.
         */
        private final Thread owner;

        public Gate(Thread owner) {
            this.owner = owner;
        }

        /** Fails when called from any thread other than the owner. */
        public void enter() {
            // Compares identity, so a different thread with the same name still fails.
            if (Thread.currentThread() != owner) {
                throw new IllegalStateException("Callback ran on " + Thread.currentThread().getName() + " instead of " + owner.getName());
            }
        }
    }
}
