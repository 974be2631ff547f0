package app.fileimport;

import java.util.concurrent.CountDownLatch;

import app.sdk.RequestTask;

/**
 * Receives the staging of one medium: its staged address goes to results[index], a failure to the
 * task's error array at the same index; either way the latch counts down.
 */
public final class StagingCallback implements RequestTask.Callback {
    private final String[] results;
    private final int index;
    private final ImportTask task;
    private final CountDownLatch latch;

    public StagingCallback(String[] results, int index, ImportTask task, CountDownLatch latch) {
        this.results = results;
        this.index = index;
        this.task = task;
        this.latch = latch;
    }

    @Override
    public void onCompleted(Object result) {
        // task.state must be an Exception array at least index + 1 long.
        if (result instanceof Exception) {
            ((Exception[]) task.state)[index] = (Exception) result;
        } else if (result != null) {
            // A null result fills neither slot but still counts down.
            results[index] = result.toString();
        }
        // Counted down on every outcome, so the waiter sees each callback.
        latch.countDown();
    }
}
