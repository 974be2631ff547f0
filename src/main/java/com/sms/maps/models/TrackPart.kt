/*
 * Holds one run of coordinates sharing the same speed type.
 */
package com.sms.maps.models

import com.google.android.gms.maps.model.LatLng

class TrackPart(val list: MutableList<LatLng>, val type: Int)
