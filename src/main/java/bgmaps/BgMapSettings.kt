package bgmaps

import android.content.Context
import com.sms.maps.models.BgMapItem
import mapbg.BgMapProvider

/** The base maps the user selected for the map-view button cycle (stored BgMapItem rows). */
object BgMapSettings {
    /**
     * Loads on every call; nothing is cached here.
     */
    @JvmStatic
    fun load(context: Context): ArrayList<BgMapItem> = BgMapProvider.selectedMapItems(context)
}
