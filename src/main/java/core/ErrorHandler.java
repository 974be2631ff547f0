package core;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

/** Hands an uncaught coroutine error to the context's handler (or the thread's). */
public final class ErrorHandler {
    private ErrorHandler() {
    }

    public static void handle(CoroutineContext context, Throwable throwable) {
        // Uses the context's CoroutineExceptionHandler when it has one, otherwise the thread's
        // uncaught-exception handling.
        CoroutineExceptionHandlerKt.handleCoroutineException(context, throwable);
    }
}
