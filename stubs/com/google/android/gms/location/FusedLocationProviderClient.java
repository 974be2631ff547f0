// Stand-in for Google Play services location: FusedLocationProviderClient, here fed by Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    /** One LocationManager listener per callback, shared by all clients like the real service. */
    private static final Map<LocationCallback, LocationListener> LISTENERS = new HashMap<>();

    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest fix that any provider has cached, or null; fails with SecurityException without permission. */
    public Task<Location> getLastLocation() {
        try {
            Location best = null;
            // Takes the newest of every provider's cached fix, disabled providers included, where
            // the real client returns the last fix of the fused location provider.
            for (String provider : manager.getProviders(false)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getElapsedRealtimeNanos() > best.getElapsedRealtimeNanos())) {
                    best = l;
                }
            }
            return Tasks.forResult(best);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Asks the GPS provider (or, without one, the fused or network provider) for fixes at the
     * request's interval and displacement; each fix goes to the callback on the given looper.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        // One platform provider is chosen here, while the real client fuses its sources inside
        // Google Play services.
        String provider = pickProvider(request);
        if (provider == null) {
            callback.onLocationAvailability(new LocationAvailability(false));
            return Tasks.forException(new IllegalStateException("No location provider"));
        }
        LocationListener listener = new LocationListener() {
            private long lastDelivered = Long.MIN_VALUE;

            @Override
            public void onLocationChanged(Location location) {
                long now = location.getElapsedRealtimeNanos() / 1000000L;
                if (lastDelivered != Long.MIN_VALUE && now - lastDelivered < request.getFastestInterval()) {
                    return;
                }
                lastDelivered = now;
                List<Location> batch = Collections.singletonList(location);
                callback.onLocationResult(LocationResult.create(batch));
            }

            @Override
            public void onProviderEnabled(String p) {
                callback.onLocationAvailability(new LocationAvailability(true));
            }

            @Override
            public void onProviderDisabled(String p) {
                callback.onLocationAvailability(new LocationAvailability(false));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }
        };
        try {
            synchronized (LISTENERS) {
                LocationListener old = LISTENERS.put(callback, listener);
                if (old != null) {
                    manager.removeUpdates(old);
                }
            }
            // A null looper means the main looper here, whereas the real method calls back on the
            // looper of the calling thread.
            manager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(), listener,
                    looper != null ? looper : Looper.getMainLooper());
            return Tasks.forResult(null);
        } catch (SecurityException e) {
            synchronized (LISTENERS) {
                LISTENERS.remove(callback);
            }
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.remove(callback);
        }
        if (listener != null) {
            manager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    private String pickProvider(LocationRequest request) {
        List<String> all = manager.getAllProviders();
        String[] order = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.FUSED_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.FUSED_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        for (String p : order) {
            if (all.contains(p)) {
                return p;
            }
        }
        return null;
    }
}
