/*
 * Writes a bitmap as a full-quality PNG into shared pictures storage, names it after the current
 * time in milliseconds, and registers it with MediaStore. Below Android Q it writes a file into an
 * external-storage folder named after the app_name string, then inserts that file's path. From Q
 * on it inserts a pending MediaStore row under Pictures, streams the PNG into it, then clears the
 * pending flag. Each branch then builds a follow-up object on the main dispatcher.
 */
package app.ads2

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageSaver(val context: Context, val bitmap: Bitmap) {
    suspend fun awaitMainThread() {
        // The same millisecond timestamp names the file and fills the date columns.
        val fileName = System.currentTimeMillis()

        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, fileName)
        var file: File?=null

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val imagesDir: String =
                Environment.getExternalStorageDirectory().toString() + "/" + context.getString(com.sms.maps.R.string.app_name)
            val file1 = File(imagesDir)
            if (!file1.exists()) {
                file1.mkdirs()
            }
            file = File(file1, "$fileName.png")
            try {
                val outputStream: OutputStream = FileOutputStream(file)
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    outputStream.close()
                } catch (e: Exception) {
                    Log.e("TAG", "saveBitmapImage: ", e)
                }
                // The row is inserted even if compress failed, because that exception is caught
                // just above.
                contentValues.put(MediaStore.Images.Media.DATA, file.absolutePath)
                context.contentResolver
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                // Only this step switches to the main dispatcher, so the caller can run the rest
                // of the method off the main thread.
                withContext(Dispatchers.Main) {
                    ExportDialogListener(context)
                }

            } catch (e: Exception) {
                Log.e("", "saveBitmapImage: ", e)
            }
        } else {
            contentValues.put(MediaStore.Images.Media.DATE_TAKEN, fileName)
            val relativeDir = Environment.DIRECTORY_PICTURES + "/" + context.getString(com.sms.maps.R.string.app_name)

            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, relativeDir)
            // The pending flag keeps the row hidden from other apps until its bytes are written;
            // the update after writing clears it.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, true)
            val uri = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
            // A null uri from insert skips both the writing and the follow-up.
            if (uri != null) {
                try {
                    val outputStream = context.contentResolver.openOutputStream(uri)
                    if (outputStream != null) {
                        try {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                            outputStream.close()
                        } catch (e: Exception) {
                            Log.e("e", "saveBitmapImage: ", e)
                        }
                    }
                    // Reuses the same ContentValues, so the update also writes the other columns
                    // again with unchanged values.
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, false)
                    context.contentResolver.update(uri, contentValues, null, null)
                    withContext(Dispatchers.Main) {
                        SaveToGalleryAction(context)
                    }
                } catch (e: Exception) {
                    Log.e("TAG", "saveBitmapImage: ", e)
                }
            }


        }
    }
}
