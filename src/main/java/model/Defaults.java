package model;

/** The shared default settings object. */
public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private Defaults() {
    }
}
