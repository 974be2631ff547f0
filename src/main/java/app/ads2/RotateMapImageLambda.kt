/*
 * Finishes placing a picture. It can first rotate the bitmap together with its point map, then
 * asks the view model whether all picture-map pairs line up. If they do, it saves the image and
 * thumbnail under paths derived from a new MapPart and posts the updated state. Otherwise it posts
 * a red mismatch message, and both outcomes clear the loading flag.
 */
package app.ads2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.net.Uri
import com.google.android.gms.maps.model.LatLng
import com.sms.maps.R
import utils.FileUtils

class RotateMapImageLambda(
    private val needsRotation: Boolean,
    private val mapData: CreateMapFragmentState,
    private val context: Context,
    private val viewModel: MapEditViewModel
) {
    suspend operator fun invoke() {
        if (needsRotation) {
            // Points and a display URI must both be set here, or !! throws.
            val pts = mapData.points!!
            val uri = mapData.displayPictureUri!!
            val p: Pair<Bitmap, Map<PointF, LatLng?>?> =
                MapBitmapUtils.rotateBitmap(context, pts, uri)

            // Points are replaced before the alignment check and toMapPart, so both use the
            // rotated coordinates. The replacement stays even if the check fails.
            mapData.points = p.second!!
            val allSpatialPairsAligned = viewModel.allPairsAligned(p.second!!)

            val loading = viewModel.loading
            val selection = viewModel.selection
            if (allSpatialPairsAligned) {
                // Null clears any earlier mismatch message.
                selection.postValue(null)

                val mapPart = mapData.toMapPart()
                val localMapPartUri: Uri = FileUtils.partFile(context, mapPart)
                val thumbUri: Uri = FileUtils.partThumbFile(context, mapPart)
                FileUtils.saveMapImage(
                    p.first,
                    context,
                    mapData.displayPictureUri,
                    localMapPartUri,
                    thumbUri
                )

                // Set before posting, so whoever receives mapData sees where the image was saved.
                // The same mutable object is posted, not a copy.
                mapData.savedImageUri = localMapPartUri
                viewModel.state.postValue(mapData)

                loading.postValue(false)
            } else {
                val message = context.getString(R.string.point_on_picture_not_match_to_points_on_map)
                selection.postValue(Pair(message, Color.RED))
                loading.postValue(false)
            }
        } else {
            val pts = mapData.points!!
            val points = viewModel.allPairsAligned(pts)

            val loading = viewModel.loading
            val selection = viewModel.selection
            if (points) {
                selection.postValue(null)

                val mapPart = mapData.toMapPart()
                val localMapPartUri: Uri = FileUtils.partFile(context, mapPart)
                val thumbUri: Uri = FileUtils.partThumbFile(context, mapPart)
                FileUtils.saveMapImage(
                    null,
                    context,
                    mapData.displayPictureUri,
                    localMapPartUri,
                    thumbUri
                )

                mapData.savedImageUri = localMapPartUri
                viewModel.state.postValue(mapData)

                loading.postValue(false)
            } else {
                val message = context.getString(R.string.point_on_picture_not_match_to_points_on_map)
                selection.postValue(Pair(message, Color.RED))
                loading.postValue(false)
            }
        }
    }
}
