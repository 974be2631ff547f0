package core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

/** A suspended coroutine waiting to be resumed by a dispatcher. */
public final class ContinuationHolder {
    private final Continuation<Unit> continuation;

    public ContinuationHolder(Continuation<Unit> continuation) {
        this.continuation = continuation;
    }

    /** Resumes in place when the owner is the continuation's dispatcher, else resumes normally. */
    public void resume(Object owner, Unit value) {
        // Undispatched resume exists only on a cancellable continuation and needs its dispatcher;
        // any other owner or continuation takes the ordinary resume.
        if (owner instanceof CoroutineDispatcher && continuation instanceof CancellableContinuation) {
            ((CancellableContinuation<Unit>) continuation).resumeUndispatched((CoroutineDispatcher) owner, value);
        } else {
            continuation.resumeWith(value);
        }
    }
}
