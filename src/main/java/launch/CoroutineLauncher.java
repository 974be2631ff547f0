package launch;

import android.app.Activity;
import android.content.Intent;

/** Opens the system "create document" picker; the chosen Uri comes back to the activity's onActivityResult. */
public final class CoroutineLauncher {
    private CoroutineLauncher() {
    }

    public static void createFile(Activity activity, String fileName, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        // OPENABLE asks for a Uri that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // The title only suggests a name, which the user may change.
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        activity.startActivityForResult(intent, requestCode);
    }
}
