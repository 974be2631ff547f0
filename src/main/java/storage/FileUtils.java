package storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The file steps of generating all tiles of a part; they share utils.FileUtils' folders.
 */
public final class FileUtils {

    /** The whole picture at the uri; null when it cannot be read. */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        // try-with-resources closes the stream even when decoding fails. decodeStream also returns
        // null for data it cannot decode.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            // Read errors are logged, and callers see them only as null.
            return null;
        }
    }

    /** Clear-cache confirm of a part (MainActivityTask 1): deletes its generated tiles, which are made again on demand. */
    public static void exportMapPart(Context context, MapPart part) {
        deleteTiles(context, part);
    }

    public static void deleteTiles(Context context, MapPart part) {
        utils.FileUtils.confirmMapPart(context, part);
    }

    public static File getTempTilesDir(Context context, MapPart part) {
        // The folders come from utils.FileUtils, so both classes find the same tiles.
        return utils.FileUtils.getTempTileFolder(context, part);
    }

    public static File getTilesDir(Context context, Map map) {
        return utils.FileUtils.getMapFolder(context, map);
    }

    public static void copyFiles(String src, String dst) {
        utils.FileUtils.copyFolder(src, dst);
    }

    public static void deleteDir(File dir) {
        utils.FileUtils.deleteFolder(dir);
    }
}
