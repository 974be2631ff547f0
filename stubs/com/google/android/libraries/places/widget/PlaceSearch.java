// Stand-in for the Places SDK: the Geocoder look-up shared by the autocomplete screen and fragment.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Places SDK has no public class like this one, and here it is only the stub's own helper for
 * both widgets.
 */
final class PlaceSearch {
    interface Result {
        void onPlaces(List<Place> places, Exception error);
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private PlaceSearch() {
    }

    /** Geocodes the text off the main thread and answers on the main thread. */
    static void find(Context context, String text, Result result) {
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        WORKER.execute(() -> {
            List<Place> places = new ArrayList<>();
            Exception error = null;
            try {
                List<Address> found = new Geocoder(app).getFromLocationName(text, 5);
                if (found != null) {
                    for (Address a : found) {
                        if (a.hasLatitude() && a.hasLongitude()) {
                            places.add(Place.builder().setName(PlacesClient.describe(a))
                                    .setLatLng(new LatLng(a.getLatitude(), a.getLongitude())).build());
                        }
                    }
                }
            } catch (Exception e) {
                error = e;
            }
            Exception err = error;
            main.post(() -> result.onPlaces(places, err));
        });
    }
}
