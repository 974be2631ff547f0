/*
 * Moves a map camera to a place picked in the Places autocomplete widget. Mode 0 treats the
 * fragment as a PickLocationFragment and calls its moveCamera with zoom 10. Any other mode treats
 * it as a CreateMapFragmentFragment and jumps its googleMap straight to the place. Errors in
 * either mode are only logged at info level under the tag Autocomplete.
 */
package app.dialog

import android.util.Log
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.sms.maps.fragments.CreateMapFragmentFragment

class PlaceSelectionHandler(val fragment: Fragment, val mode: Int): PlaceSelectionListener
{
    override fun onPlaceSelected(place: Place)
    {
        // Place.latLng is nullable: mode 0 passes it on unchecked, while the other mode skips the
        // move when it is null.
        val latLng = place.latLng
        when(mode)
        {
            0 -> {
                (fragment as PickLocationFragment).moveCamera(latLng, true, 10f)
            }
            else -> {
                if(latLng != null)
                {
                    val fragment:CreateMapFragmentFragment = fragment as CreateMapFragmentFragment
                    // Target at zoom 14 with tilt 0 and bearing 0, so the map faces north and
                    // looks straight down.
                    val cameraPosition = CameraPosition(latLng, 14f, 0f, 0f)
                    fragment.googleMap!!.moveCameraInstant(CameraUpdateFactory.newCameraPosition(cameraPosition))
                }
            }
        }

    }

    override fun onError(status: Status)
    {
        when(mode) {
            0 -> {
                Log.i("Autocomplete", "An error occurred: $status")
            }

            else -> {
                Log.i("Autocomplete", "An error occurred: $status")
            }
        }
    }
}
