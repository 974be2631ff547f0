package mapdata

import alerts.Dialogs
import android.location.Address
import android.location.Geocoder
import app.maps.ui.MainActivityAction
import com.sms.maps.activity.MainActivity

/** Result of the start-up geocoding of the last known location (API 33+), checked on the UI thread. */
class GeocodeListener(val activity: MainActivity, val action: MainActivityAction) : Geocoder.GeocodeListener {
    /**
     * The geocoder may answer on a background thread, so the address check and any dialog it shows
     * are posted to the UI thread.
     */
    override fun onGeocode(addresses: MutableList<Address>) {
        activity.runOnUiThread { Dialogs.handleAddresses(activity, addresses, action) }
    }
}
