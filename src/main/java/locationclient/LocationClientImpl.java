package locationclient;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.TaskCompletionSource;

import callbacks.LocationCallback;
import location.LocationClient;

/** A location client over the fused location provider. */
public final class LocationClientImpl implements LocationClient {
    public final FusedLocationProviderClient client;

    public LocationClientImpl(Context context) {
        client = LocationServices.getFusedLocationProviderClient(context);
    }

    /** Starts the updates on the main looper and completes {@code source} when they are registered. */
    public void requestLocationUpdates(LocationCallback callback, LocationRequest request, TaskCompletionSource source) {
        // Updates arrive on the main thread. trySet leaves an already completed source as it is
        // instead of throwing.
        client.requestLocationUpdates(request, callback, Looper.getMainLooper())
                .addOnSuccessListener(result -> source.trySetResult(null))
                .addOnFailureListener(source::trySetException);
    }
}
