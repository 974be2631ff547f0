/*
 * Immutable pairing of a title and a LatLng; equality and hash both use the two fields, so equal
 * places collapse in sets and map keys.
 */
package app.tools

import com.google.android.gms.maps.model.LatLng

class Place2(val title: String, val latLng: LatLng) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Place2) return false

        if (title != other.title) return false
        return latLng == other.latLng
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        // Mixes in the coordinate's hash with multiplier 31, matching the two fields compared in
        // equals.
        result = 31 * result + latLng.hashCode()
        return result
    }

    override fun toString(): String {
        return "Place(title=$title, latLng=$latLng)"
    }
}
