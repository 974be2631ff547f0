package availability

import android.content.Context
import android.content.pm.PackageManager

/**
 * Whether Google Play services is on the device in at least a given version: 0 when it is, 1 when
 * it is missing, 2 when it is older.
 */
object PlayServicesAvailability {
    fun isAvailable(minVersion: Int, context: Context): Int {
        val info = try {
            context.packageManager.getPackageInfo("com.google.android.gms", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // Not installed gives 1 before any version is read.
            return 1
        }
        // A version equal to minVersion counts as available.
        return if (info.longVersionCode >= minVersion) 0 else 2
    }
}
