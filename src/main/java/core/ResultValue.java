/*
 * Coroutine dispatcher that passes each dispatched block to one executor, which alone decides the
 * thread and the order.
 */
package core;

import java.util.concurrent.Executor;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/** A dispatcher over an executor. */
public final class ResultValue extends CoroutineDispatcher {
    private final Executor executor;

    public ResultValue(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        // The coroutine context is not consulted.
        executor.execute(block);
    }
}
