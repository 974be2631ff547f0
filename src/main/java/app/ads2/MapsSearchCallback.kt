package app.ads2

import com.sms.maps.models.SearchMap

/** Told the result of a catalog search: the maps found, or that the search failed. */
interface MapsSearchCallback {
    fun onMapsLoaded(data: ArrayList<SearchMap>)
    /**
     * No cause is passed, so the receiver only learns that the search gave no maps.
     */
    fun onFailure()
}
