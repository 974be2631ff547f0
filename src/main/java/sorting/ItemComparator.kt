package sorting

import com.sms.maps.activity.MapsCatalogActivity
import com.sms.maps.models.SearchMap

/**
 * Orders of lists by kind. Kind 4: catalog maps, the one centred nearest the searched location first.
 * Kind 5: the device's downloaded catalog maps, the latest download first.
 */
class ItemComparator(val target: Any, val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        4 -> distance(a as SearchMap).compareTo(distance(b as SearchMap))
        // Comparing b to a puts the newest download first.
        5 -> (b as SearchMap).created.compareTo((a as SearchMap).created)
        else -> 0
    }

    private fun distance(map: SearchMap): Double {
        val here = (target as MapsCatalogActivity).currentLocation
        val dLat = (map.swLat + map.neLat) / 2 - here.latitude
        // The longitude gap is scaled by cos(latitude) because meridians converge. At 60°, a
        // degree of longitude counts half.
        val dLng = ((map.swLng + map.neLng) / 2 - here.longitude) * Math.cos(Math.toRadians(here.latitude))
        // The squared distance in degrees is enough to order by, with no square root needed.
        return dLat * dLat + dLng * dLng
    }
}
