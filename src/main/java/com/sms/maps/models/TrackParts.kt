/*
 * Splits a point sequence into consecutive parts by speed, type 1 at or above the threshold and 0
 * below it.
 */
package com.sms.maps.models

import com.google.android.gms.maps.model.LatLng

class TrackParts(trackPoints: List<TrackPoint>) {
    private val data: MutableList<TrackPart> = ArrayList()

    fun getData(): List<TrackPart> {
        return data
    }

    init {
        for (point in trackPoints) {
            addPoint(point)
        }
    }

    fun addPoint(tp: TrackPoint) {
        // 7 km/h in m/s
        val type = if (tp.speed >= 1.9444444444444444) 1 else 0

        val lastState = data.lastOrNull()

        if (lastState == null) {
            val newState = arrayListOf(LatLng(tp.latitude, tp.longitude))
            data.add(TrackPart(newState, type))
        } else {
            if (lastState.type == type) {
                lastState.list.add(LatLng(tp.latitude, tp.longitude))
            } else {
                // At a type change the point closes the old part and also opens the new one, so
                // drawn parts join; speeds 1, 1, 3 give [p1,p2,p3] type 0 and [p3] type 1.
                lastState.list.add(LatLng(tp.latitude, tp.longitude))
                val newState = arrayListOf(LatLng(tp.latitude, tp.longitude))
                data.add(TrackPart(newState, type))
            }
        }
    }
}
