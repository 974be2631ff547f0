// Stand-in for the Places SDK: AutocompleteActivity, a search box whose Geocoder answers the user picks from.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteActivity extends Activity {
    private final List<Place> places = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setHint(getIntent().getStringExtra(Autocomplete.EXTRA_HINT));
        ListView list = new ListView(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        root.addView(input);
        root.addView(list);
        setContentView(root);

        // A search runs only when the keyboard action is sent, and a failed look-up just leaves
        // the list empty, while the real screen searches as the user types and can finish with
        // RESULT_ERROR.
        input.setOnEditorActionListener((v, actionId, event) -> {
            PlaceSearch.find(this, v.getText().toString(), (found, error) -> {
                places.clear();
                places.addAll(found);
                adapter.clear();
                for (Place p : found) {
                    adapter.add(p.getName());
                }
            });
            return true;
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, Autocomplete.toIntent(places.get(position)));
            finish();
        });
    }
}
