// Stand-in for the Places SDK: Autocomplete, the intent that opens the place search screen and reads its answer.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    static final String EXTRA_HINT = "places.hint";
    static final String EXTRA_NAME = "places.name";
    static final String EXTRA_LAT = "places.lat";
    static final String EXTRA_LNG = "places.lng";

    private Autocomplete() {
    }

    /** The place that AutocompleteActivity put in its result. */
    public static Place getPlaceFromIntent(Intent intent) {
        Place.Builder b = Place.builder().setName(intent.getStringExtra(EXTRA_NAME));
        if (intent.hasExtra(EXTRA_LAT) && intent.hasExtra(EXTRA_LNG)) {
            b.setLatLng(new LatLng(intent.getDoubleExtra(EXTRA_LAT, 0), intent.getDoubleExtra(EXTRA_LNG, 0)));
        }
        return b.build();
    }

    static Intent toIntent(Place place) {
        Intent data = new Intent();
        data.putExtra(EXTRA_NAME, place.getName());
        if (place.getLatLng() != null) {
            data.putExtra(EXTRA_LAT, place.getLatLng().latitude);
            data.putExtra(EXTRA_LNG, place.getLatLng().longitude);
        }
        return data;
    }

    public static final class IntentBuilder {
        private String hint;

        /**
         * Mode and fields are ignored here, while the real builder uses the mode to choose overlay
         * or full screen and the fields to choose what the returned Place holds.
         */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        public IntentBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, AutocompleteActivity.class);
            intent.putExtra(EXTRA_HINT, hint);
            return intent;
        }
    }
}
