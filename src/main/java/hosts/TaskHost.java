package hosts;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Runs background work one job at a time; {@code decision} handles the answer whether pending
 * reports may be sent (true) or must be dropped (false).
 */
public final class TaskHost {
    public final SerialExecutor executor = new SerialExecutor();
    public final Consumer<Boolean> decision;

    public TaskHost(Consumer<Boolean> decision) {
        this.decision = decision;
    }

    /** A single background thread; each submitted job gets a task that completes when it ends. */
    public static final class SerialExecutor {
        /**
         * A single thread, so jobs run one at a time in the order they were submitted.
         */
        private final ExecutorService service = Executors.newSingleThreadExecutor();

        public Task<Void> submit(Runnable job) {
            TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            service.execute(() -> {
                try {
                    job.run();
                    // The result is null because the task is typed Void.
                    source.setResult(null);
                } catch (RuntimeException e) {
                    source.setException(e);
                }
            });
            return source.getTask();
        }
    }
}
