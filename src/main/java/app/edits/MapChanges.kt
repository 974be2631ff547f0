package app.edits

import com.sms.maps.models.Map

object MapChanges {
    /** Marks the map as edited now and stores it. */
    @JvmStatic
    fun markEdited(map: Map) {
        // The time is set before save so the stored map carries the new edit time.
        map.editedTimestamp = System.currentTimeMillis()
        map.save()
    }
}
