/*
 * Draws numbered markers over a zoomable image and turns taps into image-relative points. Points
 * are kept normalized: drawing multiplies them by _scaleX and _scaleY into source pixels, then
 * maps those to view pixels, and viewToNormalized runs the reverse path. Assigning points or
 * selectionPoint invalidates the view, and onDraw draws nothing until the image is ready.
 */
package com.sms.maps.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.View
import app.map.PointTapListener
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import app.ads2.MapBitmapUtils
import kotlin.jvm.JvmOverloads

class PickPointOnMapView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet?
) : SubsamplingScaleImageView(context, attr) {

    var loadedUri: Uri? = null

    var points: List<PointF>? = ArrayList()
        set(value) {
            field = value
            invalidate()
        }

    var imageWidth: Int? = 0
    var imageHeight: Int? = 0

    // Image size after fitting within the largest size the view decodes
    var fittedWidth: Int? = null
    var fittedHeight: Int? = null

    // Factors between normalized point coordinates and source image coordinates
    var _scaleX: Int? = 0
    var _scaleY: Int? = 0

    fun viewToNormalized(pf: PointF): PointF {
        val p = viewToSourceCoord(pf.x, pf.y)!!
        // Dividing source pixels by the factor normalizes them, e.g. source x 250 with _scaleX
        // 1000 gives 0.25.
        return PointF(
            p.x / _scaleX!!,
            p.y / _scaleY!!
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val ready = isReady
        // Marker placement converts through the loaded image's coordinates, so drawing waits until
        // the image is ready.
        if (ready.not()) return

        points?.forEachIndexed { i, point ->
            val icon = MapBitmapUtils.createNumberedMarker(i)
            drawMarker(point, icon, canvas)
        }

        selectionPoint?.let {
            // The selection gets the number after the placed points, e.g. with three points
            // numbered 0 to 2 it shows 3.
            drawMarker(it, MapBitmapUtils.createNumberedMarker(points!!.size), canvas)
        }
    }

    fun drawMarker(
        point: PointF,
        icon: Bitmap,
        canvas: Canvas?
    ) {
        val pt = sourceToViewCoord(
            point.x * _scaleX!!,
            point.y * _scaleY!!
        )

        pt?.let {
            val iconW = icon.width.toFloat()
            val iconH = icon.height.toFloat()

            // Shift the marker up so its lower part rests on the point
            val centerX = pt.x - iconW * 0.0f
            // For a 100 px tall icon the center sits 15 px above the point, so the bitmap spans
            // from 65 px above it to 35 px below; the zero horizontal factor keeps it centered.
            val centerY = pt.y - iconH * 0.14999998f

            val srcx = centerX - iconW / 2
            val srcy = centerY - iconH / 2

            val resultRect = RectF(srcx, srcy, centerX + iconW / 2, centerY + iconH / 2)

            canvas?.drawBitmap(icon, null, resultRect, null)
        }
    }

    var selectionPoint: PointF? = null
        set(value) {
            field = value
            invalidate()
        }

    fun setTouchListener(onTouchOnMap: (PointF) -> Unit) {
        // Every raw touch event goes to the gesture detector, which passes gestures to the
        // PointTapListener built around the callback.
        PointTapListener(onTouchOnMap, this).let {
            GestureDetector(context, it)
        }.let { detector ->
            View.OnTouchListener { _, event -> detector.onTouchEvent(event) }
        }.let {
            setOnTouchListener(it)
        }
    }
}
