package app.coroutines;

/** The job of a scope. */
public interface JobHandle {
}
