package workutils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Enables or disables one of the app's manifest components, named by its class name (WorkManager's
 * constraint proxies are classes of a package-private class, so they are named, not referenced).
 */
public final class ComponentToggle {
    private ComponentToggle() {
    }

    /**
     * The class name is resolved against the context's own package.
     */
    public static void setEnabled(Context context, String className, boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, className),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
