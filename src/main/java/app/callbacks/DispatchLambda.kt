/*
 * Packs several small callbacks into one function object. The integer kind chosen at construction
 * selects the branch that invoke runs, and the captured values first and second are cast to
 * whatever that branch needs. The branches run SQL on a database handle, settle a future held by a
 * completer, forward or end an activity result, and show a file-size warning. Others convert a
 * coordinate to SK-42 Gauss-Krüger text, turn place predictions into a list, remove a posted
 * runnable, or release an object from a dispatcher. Most results leave as LiveData posts or side
 * effects; only the match-skipping branch returns a Boolean.
 */
package app.callbacks

import android.app.Activity.RESULT_OK
import android.graphics.Color
import android.graphics.PointF
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MediatorLiveData
import app.tools.DialogViewModel
import app.tools.Place2
import app.tools.SearchViewModel
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.sms.maps.activity.AboutActivity
import androidx.core.content.ContextCompat as ColorResources
import database.DatabaseHandle
import dispatch.Dispatcher
import futures.CompleterState
import handlers.HandlerHolder
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import results.ActivityHost
import sdk.SdkSettings
import tasks.MapCallback
import transactions.Transaction
import utils.FileUtils
import validation.ProgramHelper

/**
 * A kind that does not match the types held in first and second only fails when invoked, as a
 * ClassCastException from one of the casts.
 */
class DispatchLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {

    /**
     * The argument is cast to the type its branch expects, so a wrong argument type throws
     * ClassCastException. Kinds 0, 5, 9 and any unlisted kind all go to onError, which branches on
     * kind again.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> onError(p1 as Throwable?)
            1 -> execute(p1 as DatabaseHandle)
            2 -> execute(p1 as DatabaseHandle)
            3 -> execute(p1 as ActivityResult)
            4 -> execute(p1 as Double)
            5 -> onError(p1 as Throwable?)
            6 -> execute(p1 as LatLng)
            7 -> execute(p1 as FindAutocompletePredictionsResponse)
            8 -> skipFirstMatch(p1)
            9 -> onError(p1 as Throwable?)
            else -> onError(p1 as Throwable?)
        }
    }

    /**
     * Kind 1 runs first as SQL with second as its bind arguments and returns null; every other
     * kind takes the second branch.
     */
    fun execute(db: DatabaseHandle): Any? {
        return when (kind) {
            1 -> {
                db.execSql(first as String, second as Array<Any?>)
                null
            }
            else -> {
                first as Transaction
                db.query(null)
                // no transaction body is run here; this path always fails
                throw NullPointerException()
            }
        }
    }

    // Returns false only for the first value equal to the captured one.
    private fun skipFirstMatch(p: Any?): Boolean {
        // The flag lives in the captured Ref, so its state is shared by every call on this
        // instance; once it is set, later equal values return true.
        val found = first as Ref.BooleanRef
        return if (!found.element && p == second) {
            found.element = true
            false
        } else {
            true
        }
    }

    private fun execute(p: ActivityResult) {
        val resultCode = p.resultCode
        // Only RESULT_OK is forwarded; a cancelled or any other result code finishes the captured
        // activity instead.
        when (resultCode) {
            RESULT_OK -> {
                val sink = (first as ActivityHost).resultSink()
                // Initialization runs before SdkSettings.requestCodeOffset is read and passed as
                // the request code.
                ProgramHelper.ensureInitialized()
                sink.onActivityResult(SdkSettings.requestCodeOffset, resultCode, p.data)
            }
            else -> (second as FragmentActivity).finish()
        }
    }

    private fun execute(p: Double) {
        // Sizes of 10 or less return at once and leave the view's visibility, colour and text as
        // they were.
        if (p <= 10.0) return
        (first as TextView).run {
            visibility = View.VISIBLE
            // The checks are not exclusive. For 6000 the colour is set to orange and then replaced
            // by red, for 2000 it stays orange, and between 10 and 1000 the current colour is
            // kept.
            if (p > 1000.0) setTextColor(ColorResources.getColor((second as AboutActivity).baseContext, com.sms.maps.R.color.orange))
            if (p > 5000.0) setTextColor(Color.RED)
            // String.format uses the default locale, so the decimal separator follows it; 1234.56
            // becomes " 1234.6" before it is placed in the resource string.
            text = (second as AboutActivity).getString(com.sms.maps.R.string.file_size_text, String.format(" %.1f", p))
        }
    }

    fun onError(e: Throwable?) {
        when (kind) {
            0 -> {
                // A null error means success, and the value is then taken from the captured
                // callback.
                val completer = first as CompleterState
                if (e != null) {
                    if (e is CancellationException) {
                        // attemptedSetting is marked before the delegate is touched, even when no
                        // future is held.
                        completer.attemptedSetting = true
                        val future = completer.future
                        // The references are cleared only when the delegate accepts this outcome.
                        // If the future is null or was already completed, they stay as they were.
                        if (future != null && future.delegate.cancel(true)) {
                            completer.tag = null
                            completer.future = null
                            completer.cancellationFuture = null
                        }
                    } else {
                        completer.attemptedSetting = true
                        val future = completer.future
                        if (future != null && future.delegate.setException(e)) {
                            completer.tag = null
                            completer.future = null
                            completer.cancellationFuture = null
                        }
                    }
                } else {
                    val value = (second as MapCallback).completedValue()
                    completer.attemptedSetting = true
                    val future = completer.future
                    if (future != null && future.delegate.set(value)) {
                        completer.tag = null
                        completer.future = null
                        completer.cancellationFuture = null
                    }
                }
            }
            // Kind 9 removes the captured runnable from the holder's handler; kind 5 and any
            // unlisted kind fall through to release.
            9 -> (first as HandlerHolder).handler.removeCallbacks(second as Runnable)
            else -> (first as Dispatcher).release(second)
        }
    }

    private fun execute(p: LatLng) {
        val liveData = first as MediatorLiveData<Any?>
        val source = (second as SearchViewModel).source
        val latitude = p.latitude
        val longitude = p.longitude
        // This formatted WGS84 text becomes the first line of the posted string.
        val x = FileUtils.formatCoordinate(source.context, latitude, longitude)

        // WGS84 -> SK-42 datum shift
        val sk42Eccentricity = 2.0 * 0.003352329869259135 - Math.pow(0.003352329869259135, 2.0)
        val wgs84Eccentricity = 2.0 * 0.0033528106647474805 - Math.pow(0.0033528106647474805, 2.0)
        val meanAxis = 1.2756382E07 / 2.0
        val meanEccentricity = (sk42Eccentricity + wgs84Eccentricity) / 2.0
        val latRad = latitude * Math.PI / 180.0
        val lonRad = longitude * Math.PI / 180.0
        val eccentricityComplement = 1.0 - meanEccentricity
        // These are the meridian and prime-vertical radii of curvature at the input latitude,
        // built with the mean eccentricity.
        val meridianRadius = meanAxis * eccentricityComplement /
            Math.pow(1.0 - Math.pow(Math.sin(latRad), 2.0) * meanEccentricity, 1.5)
        val normalRadius = Math.pow(1.0 - Math.pow(Math.sin(latRad), 2.0) * meanEccentricity, -0.5) * meanAxis
        val axisTerm = Math.cos(latRad) * (Math.sin(latRad) * (normalRadius / meanAxis * meanEccentricity)) * -108.0
        val flatteningTerm = Math.sin(latRad) *
            ((Math.pow(normalRadius, 2.0) / Math.pow(meanAxis, 2.0) + 1.0) * normalRadius)
        val latShift = Math.cos(latRad) * flatteningTerm * (wgs84Eccentricity - sk42Eccentricity) / 2.0 + axisTerm -
            Math.sin(latRad) * (Math.sin(lonRad) * -141.27 + Math.cos(lonRad) * 23.92)
        val doubleLat = 2.0 * latRad
        // The shift is multiplied by 206264.8062 over the meridian radius. The result is divided
        // by 3600 before being subtracted from degrees, so latSeconds and lonSeconds are in
        // arcseconds.
        val latSeconds = (Math.cos(latRad) * -80.9 + latShift) * (206264.8062 / (meridianRadius + 0.0)) -
            (Math.cos(doubleLat) * meanEccentricity + 1.0) * (Math.sin(lonRad) * 0.0) +
            (Math.cos(doubleLat) * meanEccentricity + 1.0) * (Math.cos(lonRad) * 0.0) -
            Math.cos(latRad) * (Math.sin(latRad) * (0.0 * meanEccentricity))
        val shiftedNormalRadius = Math.pow(1.0 - Math.pow(Math.sin(latRad), 2.0) * meanEccentricity, -0.5) * meanAxis + 0.0
        val lonScale = 206264.8062 / (Math.cos(latRad) * shiftedNormalRadius)
        val lonSeconds = (Math.cos(lonRad) * -141.27 + Math.sin(lonRad) * -23.92) * lonScale
        val sk42Longitude = longitude -
            ((Math.sin(lonRad) * 0.0 + Math.cos(lonRad) * 0.0) * (Math.tan(latRad) * eccentricityComplement) + lonSeconds - 0.0) / 3600.0

        // Gauss-Krüger projection on the Krassovsky ellipsoid
        val zone = (sk42Longitude / 6.0 + 1.0).toInt()
        val eccentricity = (Math.pow(6.378245E06, 2.0) - Math.pow(6.356863019E06, 2.0)) / Math.pow(6.378245E06, 2.0)
        val sk42LatRad = (latitude - latSeconds / 3600.0) * Math.PI / 180.0
        val sin = Math.sin(sk42LatRad)
        // zone truncates sk42Longitude / 6 + 1, so 37.6° gives zone 7, a central meridian of 39°
        // and a false easting of 7,500,000. The zone number therefore leads the easting.
        val falseEasting = zone * 1E06 + 500000.0
        val cos = Math.cos(sk42LatRad)
        val centralMeridian = (zone * 6 - 3) * Math.PI / 180.0
        val tan = Math.tan(sk42LatRad)
        val sk42LonRad = sk42Longitude * Math.PI / 180.0
        // radius is the prime-vertical radius on this ellipsoid. radiusRatio is its ratio to the
        // meridian radius, and ratioExcess is that ratio minus one.
        val radius = Math.pow(1.0 - Math.pow(sin, 2.0) * eccentricity, -0.5) * 6.378245E06
        val radiusRatio = radius /
            (Math.pow(1.0 - Math.pow(sin, 2.0) * eccentricity, -1.5) * ((1.0 - eccentricity) * 6.378245E06))
        val ratioExcess = radiusRatio - 1.0

        // meridian arc length
        val n = 0.0016789791628071841
        // Both angles are offset by zero, so the arc series below is measured from the equator to
        // the shifted latitude.
        val arcLat = sk42LatRad - 0.0
        val arcLatSum = sk42LatRad + 0.0
        // This series in n is scaled by the same second axis used in the eccentricity above.
        val meridianArc = ((Math.pow(n, 3.0) * 1.25 + (Math.pow(n, 2.0) * 1.25 + (1.0 + n))) * arcLat -
            Math.cos(arcLatSum) * (Math.sin(arcLat) * (Math.pow(n, 3.0) * 2.625 + (Math.pow(n, 2.0) * 3.0 + 3.0 * n))) +
            Math.cos(2.0 * arcLatSum) * (Math.sin(2.0 * arcLat) * (Math.pow(n, 3.0) * 1.875 + Math.pow(n, 2.0) * 1.875)) -
            Math.cos(3.0 * arcLatSum) * (Math.sin(arcLat * 3.0) * (Math.pow(n, 3.0) * 1.4583333333333333))) *
            6.356863019E06 + 0.0

        val term2 = radius / 2.0 * sin * cos
        val term4 = Math.pow(cos, 3.0) * (radius / 24 * sin)
        val term4Factor = 5.0 - Math.pow(tan, 2.0)
        val term6 = (Math.pow(tan, 4.0) + (61 - Math.pow(tan, 2.0) * 58.0)) * (Math.pow(cos, 5.0) * (radius / 720 * sin))
        val term3 = (radiusRatio - Math.pow(tan, 2.0)) * (Math.pow(cos, 3.0) * (radius / 6))
        val term5 = (14 * ratioExcess + (Math.pow(tan, 4.0) + (5.0 - Math.pow(tan, 2.0) * 18)) -
            Math.pow(tan, 2.0) * 58.0 * ratioExcess) * (Math.pow(cos, 5.0) * (radius / 120))
        val lonDelta = sk42LonRad - centralMeridian
        // Northing is the meridian arc plus even powers of the longitude difference, and easting
        // is the false easting plus odd powers.
        val northing = Math.pow(lonDelta, 6.0) * term6 +
            (Math.pow(lonDelta, 4.0) * ((9 * ratioExcess + term4Factor) * term4) + (Math.pow(lonDelta, 2.0) * term2 + meridianArc))
        val easting = Math.pow(lonDelta, 5.0) * term5 +
            (Math.pow(lonDelta, 3.0) * term3 + (radius * cos * lonDelta + falseEasting))
        // Both values are narrowed to Float and printed as truncated integers. PointF.x carries
        // the northing, shown as x, and PointF.y the easting.
        val y = PointF(northing.toFloat(), easting.toFloat())

        liveData.postValue("WGS84: $x\nCK42: x= ${y.x.toInt()}, y= ${y.y.toInt()}")
    }

    private fun execute(p: FindAutocompletePredictionsResponse) {
        val liveData = (first as DialogViewModel).liveData
        val predictions = p.autocompletePredictions
        val span = second as StyleSpan
        // The full text is built with the captured span and then flattened to a plain String, so
        // the styling is not kept in Place2.
        val suggestionToString: (AutocompletePrediction) -> String = { it.getFullText(span).toString() }
        liveData.postValue(predictions.asIterable().map {
            // Every entry gets LatLng(0.0, 0.0), and an empty response posts an empty list;
            // postValue lets this run off the main thread.
            Place2(suggestionToString(it), LatLng(0.0, 0.0))
        })
    }
}
