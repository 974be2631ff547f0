package app.dispatch;

/**
 * Who a measurement call is made for: the app's package and version.
 */
public final class AppInfo {
    public final String packageName;
    /**
     * Null when the package info lookup in buildAppInfo failed.
     */
    public final String version;

    public AppInfo(String packageName, String version) {
        this.packageName = packageName;
        this.version = version;
    }
}
