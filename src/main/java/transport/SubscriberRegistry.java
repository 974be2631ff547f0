package transport;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * The subscribers still to be delivered to, and the executor delivering while there are any.
 */
public final class SubscriberRegistry {
    /**
     * A LinkedHashSet keeps insertion order and ignores a subscriber added twice.
     */
    public final Set<Subscriber> subscribers = new LinkedHashSet<>();
    public ExecutorService executor;
}
