/*
 * Takes a cropped photo result, decodes it scaled with 600 by 600 bounds, and stores it as the
 * point's image. It first switches the view model's copiedPoint to iconType 1 with a
 * timestamp-named .jpg icon and only then resolves the target file from the point. It then writes
 * the bitmap as JPEG to that file and refreshes the dialog's preview.
 */
package app.dialog

import android.graphics.Bitmap
import android.net.Uri
import com.sms.maps.models.MapPoint
import app.camera.PhotoActivity
import app.capture.CaptureResult as CropResult
import utils.FileUtils

class MapPointImageSaver(val fragment:MapPointDialogFragment, val point: MapPoint) : PhotoActivity.ResultTarget
{
    override fun saveCroppedImage(result: CropResult)
    {
        // The crop result's uri is the source; the scaled bitmap is what gets written.
        val bitmap:Bitmap = FileUtils.decodeScaledBitmap(fragment.requireContext(), result.uri, 600, 600)

        val fileName:String = System.currentTimeMillis().toString() + ".jpg"
        val copiedPoint = fragment.viewModel.copiedPoint
        copiedPoint.iconType = 1
        copiedPoint.icon = fileName

        // point is the view model's copy itself, so the uri names the file just set as its icon.
        val uri:Uri = FileUtils.getPointFile(fragment.requireContext(), point)
        FileUtils.saveBitmap(bitmap, this.fragment.requireContext(), Bitmap.CompressFormat.JPEG, uri)
        this.fragment.showImagePreview(point)
    }
}
