/*
 * Holds one map marker as a Sugar ORM record and exposes it to the clustering layer, whose title,
 * snippet and position come straight from the stored fields. Instances come from the constructor,
 * from buildDummyMapPoint as blank defaults, or from deepCopy, while fetchDescription turns
 * HTML-like text into plain display text.
 */
package com.sms.maps.models

import android.os.Build
import android.text.Html
import android.text.Spanned
import com.google.android.gms.maps.model.LatLng
import com.orm.SugarRecord as d_2
import app.ads2.MapManager
import app.util.CommonHelpers
import app.cluster2.ClusterItem as MarkerItem

/**
 * Simplest Map Marker class
 */
class MapPoint(
        var mid: Long = 0,
        var name: String = "",
        var description: String = "",
        var latitude: Double = 0.0,
        var longitude: Double = 0.0,
        var visible: Boolean = true,
        var active: Boolean = false,
        var createdTimestamp: Long = 0,
        var icon: String? = null,
        var iconType: Int = ICON_TYPE_COLOR_HUE,
) : d_2(), MarkerItem {

    override fun getZIndex() = 0f

    override fun getTitle() = name

    override fun getSnippet() = description

    /**
     * A new LatLng is built on every call, so edits to latitude or longitude show up at once.
     */
    override fun getPosition() = latLon

    fun deepCopy(): MapPoint {
        val mapPoint = MapPoint(mid, name, description, latitude, longitude, visible, active, createdTimestamp, icon, iconType)
        // The record id is not a constructor parameter, so it is copied separately and the copy
        // keeps the original's database identity.
        mapPoint.setId(id)
        return mapPoint
    }

    fun getFolder(): String {
        return CommonHelpers.concatStrings(Map.getMapDirName(mid), "/markers")
    }

    val latLon: LatLng
        get() = LatLng(latitude, longitude)

    companion object {
        const val ICON_TYPE_COLOR_HUE = 0

        const val ICON_TYPE_IMAGE = 1

        const val ICON_COLOR_DEFAULT = "0"

        const val FOLDER_NAME = "markers"

        // Uses the default color-hue icon and the current time; mid stays 0 when no map is active.
        fun buildDummyMapPoint(): MapPoint {
            val mapPoint = MapPoint()
            mapPoint.name = ""
            mapPoint.description = ""
            mapPoint.icon = ICON_COLOR_DEFAULT
            mapPoint.iconType = ICON_TYPE_COLOR_HUE
            mapPoint.createdTimestamp = System.currentTimeMillis()
            if (MapManager.getInstance().activeMap != null) {
                mapPoint.mid = MapManager.getInstance().activeMap.id
            }
            return mapPoint
        }

        @JvmStatic
        fun fetchDescription(text: String?): String {
            // Newlines become <br> first because HTML parsing does not keep raw line breaks, and
            // toString then drops any other markup.
            val input = text?.replace("\n", "<br>")
            val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(input, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(input)
            }
            var description = spanned.toString()
            // A fixed set of single-character substitutions follows, each pattern a one-character
            // literal regex.
            description = description.replace("\u0421".toRegex(), ",")
            description = description.replace("\u00bf".toRegex(), "\u0457")
            description = description.replace("\u00b3".toRegex(), "\u0456")
            description = description.replace("\u00b2".toRegex(), "\u0406")
            description = description.replace("\u00ba".toRegex(), "\u0454")
            return description
        }
    }

}
