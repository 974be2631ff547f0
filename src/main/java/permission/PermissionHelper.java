package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public final class PermissionHelper {
    /** The request code of check(); the activity's onRequestPermissionsResult answers it. */
    public static final int REQUEST_CODE = 103;

    private PermissionHelper() {
    }

    /** True when the permission is granted; otherwise asks the user for it and returns false. */
    public static boolean check(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous. False means not granted yet; the answer arrives later with
        // REQUEST_CODE. Each call made while the permission is not granted asks again.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        return false;
    }
}
