package k9;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Crash handler; e runs its jobs one at a time on a background thread. */
public final class n_2 {
    public final Worker e = new Worker();

    /** Runs each job on one background thread and gives a task for its result. */
    public static final class Worker {
        /**
         * One thread, so crash jobs never overlap and run in the order they were submitted.
         */
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public Task H(Callable job) {
            TaskCompletionSource source = new TaskCompletionSource();
            executor.execute(() -> {
                try {
                    source.setResult(job.call());
                } catch (Exception e) {
                    source.setException(e);
                }
            });
            return source.getTask();
        }
    }
}
