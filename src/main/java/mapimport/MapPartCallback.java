/*
 * Relays events from the processing of one map part back to the ArchiveImportTask's listener. It
 * reaches that listener through the owning TaskRunnable, whose first value is the imported Map.
 */
package mapimport;

import android.util.Log;

import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;

import java.util.concurrent.CountDownLatch;

import app.dispatch2.TaskRunnable;
import app.ads2.MapPartListener;

public final class MapPartCallback implements MapPartListener {
    public final CountDownLatch latch;
    public final TaskRunnable owner;
    public final MapPart part;
    public final int index;

    public MapPartCallback(TaskRunnable owner, CountDownLatch latch, MapPart part, int index) {
        this.owner = owner;
        this.latch = latch;
        this.part = part;
        this.index = index;
    }

    @Override
    public final void onPartSelected(MapPart part) {
        Log.d("EXCUTE", "onGenerated: " + part.getName());
        // Counts down the shared latch, then signals readiness to the listener.
        latch.countDown();
        ((ArchiveImportTask) owner.owner).listener.onReady();
    }
    @Override
    public final void onPartUpdated(MapPart part) {
        // Any update here reports the whole map as failed.
        Log.d("EXCUTE", "onCancelGenerateAndSaveTiles: " + part.getName());
        ((ArchiveImportTask) owner.owner).listener.onFailed((Map)owner.first);
    }
    @Override
    public final void onMessage(String message) {
        // With several parts the name gets a one-based position, e.g. index 1 of 3 shows
        // "name\n(2/3)"; a single part shows only its name.
        String name = ((Map)owner.first).getMapParts().size() > 1 ? part.getName() + "\n(" + (index + 1) + "/" + ((Map)owner.first).getMapParts().size() + ")" : part.getName();
        ((ArchiveImportTask) owner.owner).listener.onProgress(message + "%", name);
    }
}
