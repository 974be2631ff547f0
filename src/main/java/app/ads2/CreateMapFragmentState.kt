/*
 * Holds the in-progress state for placing a picture on the map: picture URIs, a title and pairs
 * linking picture points to map positions. copyState clones it with its own point map, and
 * toMapPart turns the pairs into a MapPart whose bounds are averaged picture corners.
 */
package app.ads2

import android.graphics.PointF
import android.net.Uri
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.sms.maps.models.MapPart

data class CreateMapFragmentState(
    val selectedPictureUri: Uri? = null,
    var title: String? = null,
    val modifiedPictureUri: Uri? = null,
    var points: Map<PointF, LatLng?>? = null,
    var completedSelectingPoints: Boolean = false,
    var pickPointOnPicture: PointF? = null,
    var pickPointOnMap: LatLng? = null,
    var savedImageUri: Uri? = null
) {
    /**
     * Declared in the body, so it is left out of equals and hashCode, and each copy() or
     * copyState() stamps a fresh time.
     */
    val createdTimestamp: Long = System.currentTimeMillis()

    fun copyState(
        selectedPictureUri: Uri? = this.selectedPictureUri,
        modifiedPictureUri: Uri? = this.modifiedPictureUri,
        points: Map<PointF, LatLng?>? = this.points
    ): CreateMapFragmentState {
        // copy() alone would share this map object; the replacement below still shares the PointF
        // keys and LatLng values.
        val state = copy(
            selectedPictureUri = selectedPictureUri,
            modifiedPictureUri = modifiedPictureUri,
            points = points
        )
        // the copy gets its own map of points
        state.points = points?.map { it.key to it.value }?.toMap()?.toMutableMap()
        return state
    }

    val displayPictureUri: Uri?
        get() = modifiedPictureUri?: selectedPictureUri

    fun toMapPart(): MapPart {
        val part = MapPart()
        part.isVisible = true
        part.createdTimestamp = createdTimestamp
        part.name = title
        part.mid = MapManager.getInstance().activeMap.id.toLong()

        if (points != null) {
            val pts = points!!.toList() // (p on pic, p on the Earth)

            val avgAngNorth = mutableListOf<Pair<Double, Double>>()
            val avgAngSouth = mutableListOf<Pair<Double, Double>>()

            // Each unordered pair i<j gives one estimate of both corners, so n points give
            // n(n-1)/2 estimates; a point without a map position makes !! throw.
            val n = pts.size
            for (i in 0..<n) {
                for (j in (i +1)..<n) {
                    val pEarth = pts[i].second!!
                    val pEarthSec = pts[j].second!!
                    val pImage = pts[i].first
                    val pImageSec = pts[j].first

                    // degrees per picture unit along each axis
                    val dxImage = (pImageSec.x - pImage.x).toDouble()
                    // Picture y grows downward while latitude grows north, so dlatEarth is negated
                    // to give degrees per unit upward.
                    val dyImage = (pImageSec.y - pImage.y).toDouble()
                    val dlonEarth = (pEarthSec.longitude - pEarth.longitude) / dxImage
                    val dlatEarth = -(pEarthSec.latitude - pEarth.latitude) / dyImage

                    // corners of the picture on the map, extrapolated from this pair
                    val northAng1 = pImage.y * dlatEarth + pEarth.latitude
                    val northAng2 = (1f - pImage.x) * dlonEarth + pEarth.longitude
                    avgAngNorth.add(Pair(northAng1, northAng2))

                    // Picture coordinates are taken to span 0 to 1: the lines above give the
                    // top-right corner and these the bottom-left. Example: (0.25,0.25)->(10,20)
                    // and (0.75,0.75)->(8,24) give 8 degrees of longitude and 4 of latitude per
                    // unit, north-east (0.25*4+10=11, 0.75*8+20=26) and south-west (10-0.75*4=7,
                    // 20-0.25*8=18).
                    val sot1 = pEarth.latitude - (1f - pImage.y) * dlatEarth
                    val sot2 = pEarth.longitude - pImage.x * dlonEarth
                    avgAngSouth.add(Pair(sot1, sot2))
                }
            }

            val avgSouth = LatLng(avgAngSouth.sumOf { it.first } / avgAngSouth.size,
                avgAngSouth.sumOf { it.second } / avgAngSouth.size
            )

            val avgNorth = LatLng(avgAngNorth.sumOf { it.first } / avgAngNorth.size,
                avgAngNorth.sumOf { it.second } / avgAngNorth.size
            )

            // LatLngBounds takes the south-west corner first, then the north-east.
            part.bounds = LatLngBounds(avgSouth, avgNorth)
        }

        return part
    }
}
