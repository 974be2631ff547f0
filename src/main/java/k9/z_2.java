package k9;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Waits for a task: a() gives its result, throws its failure, or TimeoutException after 4 s. */
public final class z_2 {
    public static Object a(Task task) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // Runnable::run makes the listener run on whichever thread completes the task, so the wait
        // needs no looper.
        task.addOnCompleteListener(Runnable::run, t -> done.countDown());
        // Gives up after 4 seconds even if the task is still running.
        if (!done.await(4, TimeUnit.SECONDS)) {
            throw new TimeoutException();
        }
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw task.getException();
    }
}
