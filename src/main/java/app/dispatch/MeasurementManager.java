/*
 * Holds the worker executor, logger, clock and settings that the upload components share, with one
 * field per component. Each MeasurementComponent raises expectedComponents when it is built and
 * initializedComponents when it is started. Tasks kept in pendingTasks wait until finishInit
 * drains them on the worker thread, in list order.
 */
package app.dispatch;

import android.content.Context;

import java.util.List;

import timing.TimeSource;

/** The upload manager: builds its components on the worker thread, then runs the queued tasks. */
public final class MeasurementManager {
    final Context context;
    private final MeasurementExecutor executor;
    private final MeasurementLog logger;
    private final TimeSource clock;
    private final ConfigHelper configHelper = new ConfigHelper();
    public Config config;
    public List<Runnable> pendingTasks;
    public EventListener eventListener;
    public ServiceHelper serviceHelper;
    public UploadWorker uploadWorker;
    public TaskRunner taskRunner;
    public ReceiverHelper receiverHelper;
    public JobScheduler jobScheduler;
    public StateMachine stateMachine;
    /**
     * Comparing the two counters shows how many built components have started; for example, three
     * built and two started gives 3 and 2.
     */
    public int expectedComponents;
    public int initializedComponents;
    public boolean started;

    public MeasurementManager(Context context, MeasurementExecutor executor, MeasurementLog logger, TimeSource clock, Config config) {
        this.context = context;
        this.executor = executor;
        this.logger = logger;
        this.clock = clock;
        this.config = config;
    }

    public static void checkNotNull(Object component) {
        if (component == null) {
            throw new IllegalStateException("Upload Component not created");
        }
    }

    public MeasurementExecutor getExecutor() {
        return executor;
    }

    public MeasurementLog getLogger() {
        return logger;
    }

    public ConfigHelper getConfigHelper() {
        return configHelper;
    }

    public TimeSource getClock() {
        return clock;
    }

    /**
     * Throws unless started is true, so callers fail fast when they run before start-up ends.
     */
    public void ensureStarted() {
        if (!started) {
            throw new IllegalStateException("UploadController is not initialized");
        }
    }

    /** Runs the queued tasks in their order and empties the queue. */
    public void drainPending() {
        // Throws when called off the worker thread, so the queued tasks only ever run there.
        executor.checkOnExecutor();
        // A null list means nothing was queued or the queue was already drained.
        if (pendingTasks == null) {
            return;
        }
        List<Runnable> tasks = pendingTasks;
        // The field is cleared before the loop, so a second drain, even one made from inside a
        // task, finds nothing and returns.
        pendingTasks = null;
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /** The end of start-up: tasks queued meanwhile run now. */
    public void finishInit() {
        drainPending();
    }
}
