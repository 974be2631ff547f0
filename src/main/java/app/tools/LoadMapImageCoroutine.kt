/*
 * Reads the pixel size of the chosen picture and stores it on the map image view. It then switches
 * to the main dispatcher to show a large-image warning, a null message, or the no-data result.
 */
package app.tools

import app.ads2.CreateMapFragmentState
import app.ads2.MapBitmapUtils
import com.sms.maps.fragments.CreateMapFragmentFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadMapImageCoroutine(
    private val fragment: CreateMapFragmentFragment,
    private val args: CreateMapFragmentState
) {
    suspend fun run() {
        val context = fragment.requireContext()
        // Null when the size cannot be read, which leads to the NoDataCoroutine branch.
        val size = MapBitmapUtils.readImageSize(context, args.displayPictureUri)

        if (size != null) {
            fragment.binding.mapImage.imageWidth = size.first
            fragment.binding.mapImage.imageHeight = size.second
            // Images larger than 10000 px on either side get the large bitmap warning
            if (size.first > 10000 || size.second > 10000) {
                // The message calls run on the main dispatcher.
                withContext(Dispatchers.Main) {
                    PairUpdateCoroutine(fragment).run()
                }
            } else {
                withContext(Dispatchers.Main) {
                    ResetPairCoroutine(fragment).run()
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                NoDataCoroutine(fragment).run()
            }
        }
    }
}
