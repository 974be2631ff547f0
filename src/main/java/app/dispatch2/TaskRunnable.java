package app.dispatch2;

import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;
import com.sms.maps.models.MapPoint;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.ads2.MapPartUrlBuilder;
import mapimport.MapPartCallback;
import purchases.Prefs;

import mapimport.ArchiveImportTask;
import utils.FileUtils;

/**
 * A background step chosen by kind. Kind 26 finishes a .mef import (ArchiveImportTask mode 0):
 * owner is the task, first the parsed map, second the unzipped archive folder; the archive's
 * files/ (part folders, tile databases, marker images, as mapexport.MapExporter wrote them) go into
 * the map's own folder, the parts and points are stored with the map's id, each picture part is
 * saved through MapPartUrlBuilder.savePart with a MapPartCallback, and the listener hears of
 * success.
 */
public final class TaskRunnable implements Runnable {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final int kind;

    public TaskRunnable(Object owner, Object first, Object second, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 26) {
            ArchiveImportTask task = (ArchiveImportTask) owner;
            Map map = (Map) first;
            File archive = (File) second;
            // A map without an id is saved first so its parts and points can carry that id.
            if (map.getId() == null) {
                map.save();
            }
            File mapFolder = new File(task.context.getFilesDir(), map.getFolder());
            mapFolder.mkdirs();
            // listFiles returns null when files/ is missing; then nothing is copied.
            File[] files = new File(archive, "files").listFiles();
            if (files != null) {
                for (File file : files) {
                    FileUtils.copyFolder(file.getPath(), mapFolder.getPath());
                }
            }
            for (MapPart part : map.getMapParts()) {
                part.setMid(map.getId());
                part.save();
            }
            for (MapPoint point : map.getMapPoints()) {
                point.setMid(map.getId());
                point.save();
            }
            // The unzipped folder is removed once its files are copied and the records saved.
            FileUtils.deleteFolder(archive);
            // Each picture part is placed as a moved part is (zoom range from its bounds, tiles
            // confirmed or generated), one after the other; a failed part reports the failure.
            List<MapPart> parts = map.getMapParts();
            for (int i = 0; i < parts.size(); i++) {
                MapPart part = parts.get(i);
                // Only TYPE_DEFAULT parts are placed; other types were stored above and are
                // skipped here.
                if (part.getType() != MapPart.TYPE_DEFAULT) {
                    continue;
                }
                // The latch goes to the callback; waiting on it keeps the parts one after another.
                CountDownLatch latch = new CountDownLatch(1);
                MapPartUrlBuilder.INSTANCE.savePart(task.context, part, FileUtils.partFile(task.context, part),
                        new MapPartCallback(this, latch, part, i), Prefs.isGenerateAllTiles(task.context));
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops: later parts are not placed and the
                    // listener is not told.
                    Thread.currentThread().interrupt();
                    return;
                }
                part.save();
            }
            // Reached only when every picture part finished without an interrupt.
            task.listener.onSucceeded(map);
        }
    }
}
