package tools

import com.sms.maps.models.BgMapItem

/** Base-map changes: a map's settings or cache were updated, or the switch dialog is asked for. */
interface BgMapFragmentListener {
    fun onBgMapUpdated(mapItem: BgMapItem)

    /**
     * The dialog is asked for by map type and id, not by item.
     */
    fun showBgMapSwitchDialog(mapType: Int, mapId: Long)
}
