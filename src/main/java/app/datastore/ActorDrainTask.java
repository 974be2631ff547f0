package app.datastore;

import app.channels.MessageChannel;
import app.maps.delegate.MapDelegateHolder;

import java.util.concurrent.atomic.AtomicInteger;

/** The actor's consumer loop. */
public final class ActorDrainTask implements Runnable {
    private final MapDelegateHolder actor;

    public ActorDrainTask(MapDelegateHolder actor, Object continuation) {
        this.actor = actor;
    }

    /** Hands queued messages to the consumer one by one until none is pending. */
    @Override
    public void run() {
        MessageChannel channel = (MessageChannel) actor.tertiary;
        MessageConsumer consumer = (MessageConsumer) actor.secondary;
        // Runs at least once; the counter holds the pending messages, and the loop stops when
        // decrementing it reaches zero.
        do {
            consumer.consume(channel.poll());
        } while (((AtomicInteger) actor.quaternary).decrementAndGet() != 0);
    }
}
