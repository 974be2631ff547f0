/*
 * Handles a failed Firebase Storage delete in the catalog map removal chain; mode 0 is the step
 * registered after deleting the .mef file, any other mode the step that reports an image. A
 * StorageException with HTTP code 404 counts as the file being gone already, so the chain carries
 * on as on success: mode 0 moves to downloadThumbnail and the default case to downloadMapData. Any
 * other failure hides the progress view and shows a toast with the exception text, ending the
 * chain there.
 */
package app.maps.ui;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.sms.maps.activity.MapsCatalogActivity;
import com.sms.maps.models.SearchMap;

public final class MapDeleteFailureListener implements OnFailureListener {
    public final int mode;
    public final MapsCatalogActivity activity;
    public final SearchMap searchMap;

    public MapDeleteFailureListener(MapsCatalogActivity mapsCatalogActivity, SearchMap searchMap, int itemId) {
        this.mode = itemId;
        this.activity = mapsCatalogActivity;
        this.searchMap = searchMap;
    }

    public final void onFailure(Exception exception) {
        switch (mode) {
            case 0:
                // 404: the file is already gone
                if (exception instanceof com.google.firebase.storage.StorageException &&
                        ((com.google.firebase.storage.StorageException) exception).getHttpResultCode() == 404) {
                    Toast toast = Toast
                            .makeText(activity, ".mef был удален ранее!!!",
                                    Toast.LENGTH_SHORT);
                    toast.show();
                    int n = MapsCatalogActivity.DEFAULT_MODE;
                    activity.downloadThumbnail(searchMap);
                } else {
                    // The chain stops on this branch, so the progress view is hidden here; nothing
                    // later would hide it.
                    activity.progressView.setVisibility(View.INVISIBLE);
                    String string = "Помилка видалення mef!!!" + "\n" + exception
                            .getMessage();
                    Toast toast2 = Toast.makeText(activity, string,
                            Toast.LENGTH_SHORT);
                    toast2.show();
                }
                return;
            default:
                // The default case repeats the 404 test but continues with downloadMapData, and
                // reports the failure with getLocalizedMessage rather than getMessage.
                if (exception instanceof com.google.firebase.storage.StorageException &&
                        ((com.google.firebase.storage.StorageException) exception).getHttpResultCode() == 404) {
                    Toast toast3 = Toast
                            .makeText(activity, "Картинка была удалена ранее!!!",
                                    Toast.LENGTH_SHORT);
                    toast3.show();
                    int n2 = MapsCatalogActivity.DEFAULT_MODE;
                    activity.downloadMapData(searchMap);
                } else {
                    activity.progressView
                            .setVisibility(View.INVISIBLE);
                    String string2 = "Помилка видалення картинки!!!" + "\n" + exception
                            .getLocalizedMessage();
                    Toast toast4 = Toast.makeText(activity, string2,
                            Toast.LENGTH_SHORT);
                    toast4.show();
                }
        }
    }
}
