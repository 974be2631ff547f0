package app.dispatch;

/** The measurement settings the manager reads. */
public final class Config {
}
