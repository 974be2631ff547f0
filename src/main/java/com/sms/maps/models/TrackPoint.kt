package com.sms.maps.models

import com.orm.SugarRecord

/**
 * One recorded point of a track (a Sugar record); tid is the id of its Track.
 */
class TrackPoint : SugarRecord() {
    /**
     * Null until the point is tied to a Track.
     */
    var tid: Long? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var speed: Float = 0f
    var createdTimestamp: Long = 0
}
