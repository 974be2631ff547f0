package app.net.grpc;

import java.util.logging.Logger;

/**
 * A context storage backed by a {@link ThreadLocal}.
 */
public final class ThreadLocalContextStorage extends ContextStorage {
    public static final Logger LOGGER =
            Logger.getLogger(ThreadLocalContextStorage.class.getName());
    /**
     * Each thread sees only the value it stored itself.
     */
    public static final ThreadLocal STORAGE = new ThreadLocal<>();
}
