/*
 * Runs a map part copy or move off the main thread, then dismisses the helper's dialog. Action 0
 * calls copyPartToMap with the target map and itemId; any other value calls onPartMoved. The
 * dismissal in onPostExecute runs on the main thread after the work ends.
 */
package app.dialog;

import android.os.AsyncTask;

import com.sms.maps.models.Map;

public final class SaveMapTask extends AsyncTask<Void, Void, Void> {

    public final MapTransferHelper helper;
    public final Map map;
    public final long itemId;
    public final long action;

    public SaveMapTask(MapTransferHelper helper, Map map, long itemId, long action) {
        this.helper = helper;
        this.map = map;
        this.itemId = itemId;
        this.action = action;
    }

    @Override
    public final Void doInBackground(Void[] voidArr) {
        if (this.action == 0) {
            this.helper.copyPartToMap(this.map, this.itemId);
            return null;
        }
        this.helper.onPartMoved(this.map, this.itemId);
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        MapTransferHelper transferHelper = this.helper;
        if (transferHelper != null) {
            transferHelper.dialog.dismiss();
        }
    }

}
