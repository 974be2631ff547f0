package app.coroutines;

/** A scope that launched work runs in; its context holds the job whose end stops the work. */
public interface CoroutineScopeAlias {
    /**
     * Look the job up with getElement(JobKey.INSTANCE).
     */
    ScopeContext context();

    /** The scope's elements by key (the job under JobKey.INSTANCE). */
    interface ScopeContext {
        Object getElement(Object key);
    }
}
