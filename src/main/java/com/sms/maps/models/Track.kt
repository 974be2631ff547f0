/*
 * Stores a recorded track as a Sugar ORM record whose point list lives in memory and is split on
 * demand into speed-based parts for drawing. Points enter through addTrackPoint, which timestamps
 * each one and feeds it to both the list and the cached TrackParts so the two stay aligned. The
 * companion buildTrackInfo renders a short HTML summary of distance and times from a point list
 * and its parts.
 */
package com.sms.maps.models

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import annotations.Transient
import com.google.android.gms.maps.model.LatLng
import com.orm.SugarRecord as d_2
import com.sms.maps.R
import core.DistanceUtils
import text.TextFormat
import utils.FileUtils
import java.util.LinkedList
import java.util.Objects

open class Track : d_2() {
    @get:Transient
    var name: String? = null

    var description: String? = null

    var createdTimestamp: Long = 0

    @field:Transient
    var trackPoints: MutableList<TrackPoint> = LinkedList()

    @field:Transient
    private var parts: TrackParts? = null

    fun addTrackPoint(position: LatLng, speed: Float) {
        val trackPoint = TrackPoint()
        trackPoint.latitude = position.latitude
        trackPoint.longitude = position.longitude
        trackPoint.speed = speed
        trackPoint.createdTimestamp = System.currentTimeMillis()

        // The cache must be built from the existing points before the new point is appended;
        // otherwise the TrackParts constructor would already include it and addPoint would add it
        // a second time.
        if (parts == null) {
            parts = TrackParts(trackPoints)
        }
        trackPoints.add(trackPoint)
        parts!!.addPoint(trackPoint)
    }

    override fun delete(): Boolean {
        // Returns only the track row's delete result; each loaded point is then deleted one by one
        // and the in-memory list emptied.
        val deleted = super.delete()
        for (trackPoint in trackPoints) {
            trackPoint.delete()
        }
        trackPoints.clear()
        return deleted
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val track = o as Track
        return ((createdTimestamp == track.createdTimestamp)
                && (name == track.name) && (description == track.description)
                && (trackPoints == track.trackPoints) && (parts == track.parts))
    }

    val endPoint: TrackPoint?
        get() {
            if (trackPoints.isEmpty()) {
                return null
            }
            // A track with no id yet has no end point, even when points exist.
            if (id == null) {
                return null
            }
            val index = trackPoints.size
            return trackPoints[index - 1]
        }

    val beginPoint: TrackPoint?
        get() {
            if (trackPoints.isEmpty()) {
                return null
            }
            return trackPoints[0]
        }

    val trackParts: List<TrackPart>
        get() {
            // Built lazily from the current points; after that the cache changes only through
            // addTrackPoint, not through direct edits to trackPoints.
            if (parts == null) {
                parts = TrackParts(trackPoints)
            }
            return parts!!.getData()
        }

    override fun hashCode(): Int {
        return Objects.hash(name, description, createdTimestamp, trackPoints, parts)
    }

    val trackLatLngs: List<LatLng>
        get() {
            val trackLatLngs: MutableList<LatLng> = ArrayList()
            for (point in trackPoints) {
                trackLatLngs.add(LatLng(point.latitude, point.longitude))
            }
            return trackLatLngs
        }

    companion object {
        @JvmStatic
        fun buildTrackInfo(context: Context?, points: List<TrackPoint?>?, active: Boolean, parts: List<TrackPart>): Spanned {
            val trackInfo = StringBuilder()
            // Two or more points give distance, a split line and times; exactly one point gives
            // only the start time; none gives the empty-track text.
            if (points!!.size > 1) {
                val total = FileUtils.totalDistance(parts)
                val driving = DistanceUtils.averageValue(parts)
                val walking = total - driving
                trackInfo.append(TextFormat.styled(TextFormat.emphasized(context!!.getString(R.string.track_distance))))
                trackInfo.append(TextFormat.styled(FileUtils.formatDistance(total)))
                trackInfo.append("\n")

                // The split line appears only when both walking and driving are positive;
                // otherwise a blank line keeps the spacing.
                if ((walking > 0) && (driving > 0)) {
                    trackInfo.append("\uD83D\uDEB6\u200D\u2642\uFE0F -").append(FileUtils.formatDistance(walking)).append("   \uD83D\uDE97 -").append(FileUtils.formatDistance(driving)).append("\n\n")
                } else {
                    trackInfo.append("\n")
                }

                trackInfo.append(context.getText(R.string.track_start_time)).append(" ").append(FileUtils.formatTime(points[0]!!.createdTimestamp)).append("\n")
                // The stop time, from the last point, is added only when active is true.
                if (active) {
                    trackInfo.append(context.getText(R.string.track_stop_time)).append(" ").append(FileUtils.formatTime((points[points.size - 1])!!.createdTimestamp))
                }
            } else if (points.size == 1) {
                trackInfo.append(context!!.getString(R.string.track_start_time)).append(" ")
                        .append(FileUtils.formatTime(points[0]!!.createdTimestamp))
                trackInfo.append("\n")
            } else {
                trackInfo.append(context!!.getString(R.string.track_empty))
            }

            // Newlines become <br> so they survive HTML parsing; API 24 and up use
            // FROM_HTML_MODE_LEGACY, older versions the one-argument form.
            val text = trackInfo.toString().replace("\n", "<br>")
            var spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(text)
            }
            return spanned
        }
    }
}
