// Stand-in for Google Play services location: LocationAvailability, whether fixes can currently be had.
package com.google.android.gms.location;

public final class LocationAvailability {
    /**
     * The flag is dropped, and isLocationAvailable is missing here.
     */
    LocationAvailability(boolean available) {
    }
}
