// Stand-in for the Places SDK: PlacesClient, answering autocomplete queries from android.location.Geocoder.
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In the Places SDK, PlacesClient is an interface that callers get only from Places.createClient,
 * while this stub is a class with a public constructor.
 */
public class PlacesClient {
    private static final int MAX_RESULTS = 5;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final Context context;

    public PlacesClient(Context context) {
        this.context = context;
    }

    /** Looks the query up with the Geocoder off the main thread; each address becomes one prediction. */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        TaskCompletionSource<FindAutocompletePredictionsResponse> source = new TaskCompletionSource<>();
        String query = request.getQuery();
        WORKER.execute(() -> {
            try {
                List<AutocompletePrediction> predictions = new ArrayList<>();
                if (query != null && !query.trim().isEmpty()) {
                    List<Address> found = new Geocoder(context).getFromLocationName(query, MAX_RESULTS);
                    if (found != null) {
                        for (Address a : found) {
                            predictions.add(new AutocompletePrediction(describe(a), query));
                        }
                    }
                }
                source.setResult(new FindAutocompletePredictionsResponse(predictions));
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /** The address lines joined, or the feature name when the address has no lines. */
    public static String describe(Address a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(a.getAddressLine(i));
        }
        if (sb.length() == 0 && a.getFeatureName() != null) {
            sb.append(a.getFeatureName());
        }
        return sb.toString();
    }
}
