/*
 * Opens the Places autocomplete search in overlay mode when its view is clicked, and requests only
 * each place's name and coordinates.
 */
package app.maps.ui;

import android.os.Bundle;
import android.view.View;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.sms.maps.R;
import com.sms.maps.activity.MainActivity;

import app.tools.BaseDialogFragment;

import java.util.Arrays;

public final class SearchClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SearchClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // Places is initialized once per process with the key read from a string resource, so
        // later clicks skip this step.
        if (!Places.isInitialized()) {
            Places.initialize(this.activity, this.activity.getString(R.string.elevation_key));
        }
        // Request code 107 identifies this search when MainActivity receives the autocomplete
        // result.
        this.activity.startActivityForResult(new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, Arrays.asList(new Place.Field[]{Place.Field.NAME, Place.Field.LAT_LNG})).setHint(this.activity.getString(R.string.search_autocomplete_hint)).build(this.activity), 107);
        new BaseDialogFragment().setArguments(new Bundle());
    }
}
