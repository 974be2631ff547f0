package app.coroutines;

/** Key of the job element in a scope context. */
public final class JobKey {
    /**
     * The single instance, used as the key that finds the job.
     */
    public static final JobKey INSTANCE = new JobKey();

    private JobKey() {
    }
}
