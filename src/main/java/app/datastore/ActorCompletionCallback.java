package app.datastore;

import app.channels.MessageChannel;
import app.maps.delegate.MapDelegateHolder;

/** Completion handler of the actor's scope job. */
public final class ActorCompletionCallback implements Runnable {
    private final CompletionHandler onComplete;
    private final MapDelegateHolder actor;
    private final UndeliveredHandler undelivered;
    public final int kind;

    public ActorCompletionCallback(CompletionHandler onComplete, MapDelegateHolder actor, UndeliveredHandler undelivered, int kind) {
        this.onComplete = onComplete;
        this.actor = actor;
        this.undelivered = undelivered;
        this.kind = kind;
    }

    /** Kind 0: the scope ended, so the queue is closed and what is left in it is handed to the undelivered handler. */
    @Override
    public void run() {
        // The cause passed on is always null here, whatever ended the scope.
        onComplete.onComplete(null);
        MessageChannel channel = (MessageChannel) actor.tertiary;
        channel.close(null);
        // Polls until the queue returns null; each leftover message goes to the undelivered
        // handler with no cause.
        for (Object message = channel.poll(); message != null; message = channel.poll()) {
            undelivered.handle(message, null);
        }
    }
}
