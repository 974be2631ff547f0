/*
 * Holds the operating system fields of a crash report, each set once through the constructor.
 */
package app.reports;

/** The operating system part of a crash report. */
public final class OperatingSystemDetails {
    public final int platform;
    public final String version;
    public final String buildVersion;
    public final boolean jailbroken;

    /**
     * Values are stored as passed, with no checks, so null strings stay null.
     */
    public OperatingSystemDetails(int platform, String version, String buildVersion, boolean jailbroken) {
        this.platform = platform;
        this.version = version;
        this.buildVersion = buildVersion;
        this.jailbroken = jailbroken;
    }
}
