package app.scheduling;

/** Schedules the upload work. */
public class TaskScheduler {
}
