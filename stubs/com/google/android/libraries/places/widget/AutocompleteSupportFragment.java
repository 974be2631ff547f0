// Stand-in for the Places SDK: AutocompleteSupportFragment, a search box that picks the Geocoder's first answer.
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.List;

public class AutocompleteSupportFragment extends Fragment {
    private PlaceSelectionListener listener;
    private CharSequence hint;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        input = new EditText(inflater.getContext());
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setHint(hint);
        // Results come only from the keyboard action in this box, while the real fragment opens
        // the autocomplete screen when tapped.
        input.setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString());
            return true;
        });
        return input;
    }

    private void search(String text) {
        PlaceSearch.find(requireContext(), text, (found, error) -> {
            if (listener == null) {
                return;
            }
            if (!found.isEmpty()) {
                listener.onPlaceSelected(found.get(0));
            } else if (error != null) {
                listener.onError(new Status(7, error.toString()));
            } else {
                listener.onError(new Status(9012, "ZERO_RESULTS"));
            }
        });
    }

    /** Name and coordinates are always filled, so the requested fields change nothing. */
    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> fields) {
        return this;
    }

    public AutocompleteSupportFragment setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
        return this;
    }

    public AutocompleteSupportFragment setHint(CharSequence hint) {
        this.hint = hint;
        if (input != null) {
            input.setHint(hint);
        }
        return this;
    }
}
