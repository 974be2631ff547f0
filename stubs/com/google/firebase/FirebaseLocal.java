// Stand-in for Firebase's app plumbing: where the local Firestore and Storage replacements keep their files.
package com.google.firebase;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;

public final class FirebaseLocal {
    /** System property naming the folder that holds the local Firebase data. */
    public static final String DIR_PROPERTY = "firebase.local.dir";
    /** Default-SharedPreferences key with the same meaning, read when the property is unset. */
    public static final String DIR_PREFERENCE = "firebase_local_dir";

    private FirebaseLocal() {
    }

    /** The running application, found as the real SDK's init provider would have recorded it. */
    public static Context context() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException ignored) {
            // fall through
        }
        throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
    }

    /** {property or preference or files dir/firebase}/sub, created when missing. */
    public static File dir(String sub) {
        String base = System.getProperty(DIR_PROPERTY);
        Context context = null;
        if (base == null || base.isEmpty()) {
            context = context();
            base = PreferenceManager.getDefaultSharedPreferences(context).getString(DIR_PREFERENCE, null);
        }
        File root = (base == null || base.isEmpty()) ? new File(context.getFilesDir(), "firebase") : new File(base);
        File dir = new File(root, sub);
        dir.mkdirs();
        return dir;
    }
}
