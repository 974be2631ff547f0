/*
 * Imports a map picked by content URI and reports each stage to an ImportListener. run chooses the
 * zip path for mode 0 and the SQLite tile database path for any other mode. The zip path unzips
 * the archive, parses a Map and hands both to a TaskRunnable on a new single-thread executor. The
 * SQLite path builds a one-part Map named after the file and installs the database. It then fills
 * zoom, type and bounds from the database, saves a preview image and reports success or failure.
 */
package mapimport;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import app.tiles.TileSourceInfo;

import com.sms.maps.R;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;

import archive.ArchiveUtils;
import app.dispatch2.TaskRunnable;
import app.ads2.TileDatabase;
import utils.FileUtils;

public final class ArchiveImportTask implements Runnable {
    public final Uri uri;
    public final int mode;
    public final ImportListener listener;
    public final Context context;

    public ArchiveImportTask(ImportListener listener, Context context, Uri uri, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.context = context;
        this.uri = uri;
    }
    @Override
    public final void run() {
        if (mode == 0) {
            handleZip();
        } else {
            handleSqlite();
        }
    }
    void handleZip() { // ARCHIVE
        try {
            this.listener.onProgress(this.context.getString(R.string.read_archive),"");
            InputStream archiveStream = this.context.getContentResolver().openInputStream(this.uri);
            this.listener.onProgress(this.context.getString(R.string.unzip_archive),"");
            final File localArchive = ArchiveUtils.unzip(this.context, archiveStream);
            this.listener.onProgress(this.context.getString(R.string.parse_archive),"");
            Map map = ArchiveUtils.parseMap(localArchive);
            // A failed parse reports onFailed with a null map.
            if (map == null) {
                this.listener.onFailed(map);
            } else {
                listener.onMapLoaded(map);
                Log.d("EXCUTE","before start");
                Executors.newSingleThreadExecutor().execute(new TaskRunnable(this, map, localArchive, 26));
            }
        } catch (FileNotFoundException exception) {
            // A missing file is only printed; the listener gets no failure callback.
            exception.printStackTrace();
        }
    }
    void handleSqlite() { // SQLITE
        try {
            this.listener.onProgress(this.context.getString(R.string.read_archive),"");
            InputStream archiveStream = this.context.getContentResolver().openInputStream(this.uri);
            Map map = new Map();
            Uri fileUri = this.uri;
            Cursor returnCursor = this.context.getContentResolver().query(fileUri, null, null, null, null);
            // The display name from the provider's first row names the map.
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);

            returnCursor.moveToFirst();
            String fileName = returnCursor.getString(nameIndex);
            // Strips the extension after the last dot, e.g. "alps.mbtiles" becomes "alps"; a null
            // name or one without a dot becomes "SQLITE".
            if (fileName != null && fileName.contains(".")) {
                fileName = fileName.substring(0, fileName.lastIndexOf("."));
            } else {
                fileName = "SQLITE";
            }
            map.setName(fileName);
            this.listener.onProgress(this.context.getString(R.string.data_import), map.getName());
            MapPart part = new MapPart();
            part.setName(map.getName());
            part.setCreatedTimestamp(System.currentTimeMillis());
            map.addMapPart(part);

            // The map is announced and onReady is sent before the database install, so the
            // listener sees the map before its tiles are in place.
            listener.onMapLoaded(map);
            listener.onReady();

            try {
                TileDatabase database = new TileDatabase(this.context);
                // installDatabase consumes the archive stream for the part before openDatabase
                // opens it; readInfo and getBounds need the opened database.
                database.installDatabase(archiveStream, part);
                database.openDatabase(part);

                TileSourceInfo tileInfo = database.readInfo();
                part.setMinZoom(tileInfo.minZoom);
                part.setMaxZoom(tileInfo.maxZoom);
                // A null url selects type 1 with bounds read from the database. Otherwise type 2
                // gets world bounds.
                if (tileInfo.url == null) {
                    part.setType(1);
                    part.setBounds(database.getBounds());
                } else {
                    part.setType(2);
                    part.setBounds(FileUtils.worldBounds());
                }
                // Zoom, type and bounds are set before save, so the stored part carries them.
                part.save();

                // The preview is scaled to a 200 dp square, converted to pixels, and written as
                // JPEG to the part's image file.
                int previewSize = FileUtils.dpToPx(context, 200f);
                Uri previewFile = Uri.fromFile(FileUtils.getMapPartImage(context, part));
                Bitmap preview = database.renderPreview(this.context);
                preview = Bitmap.createScaledBitmap(preview, previewSize, previewSize, true);
                FileUtils.saveBitmap(preview, this.context, Bitmap.CompressFormat.JPEG, previewFile);
                database.close();
                archiveStream.close();
                listener.onSucceeded(map);
            } catch(IOException exception) {
                listener.onFailed(map);
                Log.d("SQLException","IOException = " + exception.getMessage());
            } catch(SQLException exception) {
                listener.onFailed(map);
                Log.d("SQLException","SQLException = " + exception.getMessage());
            }
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        }
    }
}
