package tools

import com.sms.maps.models.BgMapItem

/** Opens the tile-cache tool for a base map (cache button of the base-map list). */
interface CacheListener {
    /**
     * This receives the whole item of the map to cache, not its id.
     */
    fun openBgMapFragment(mapItem: BgMapItem)
}
