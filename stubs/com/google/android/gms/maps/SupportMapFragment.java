// Stands in for Google Maps' SupportMapFragment: a Fragment whose getMapAsync delivers the map client once its view
// exists; the client talks to the renderer host (CreatorImpl) in-process.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.internal.MapDelegateImpl;

import java.util.ArrayList;
import java.util.List;

import app.maps.delegate.MapDelegateHolder;
import app.mapproxy.MapDelegateProxy;
import app.renderer.MapReadyCallback;
import delegates.CreatorProxy;
import loaders.CreatorLoader;

public class SupportMapFragment extends Fragment {
    private MapDelegateHolder map;
    private final List<MapReadyCallback> pending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CreatorProxy creator = CreatorLoader.INSTANCE.load(requireContext(), 2);
        Parcel reply = creator.sendForReply(creator.obtainData(), 3);
        MapDelegateProxy proxy = new MapDelegateProxy(reply.readStrongBinder());
        reply.recycle();
        FrameLayout view = new FrameLayout(requireContext());
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l != or - ol || b - t != ob - ot) {
                Parcel data = proxy.obtainParcel();
                data.writeInt(r - l);
                data.writeInt(b - t);
                try {
                    proxy.transactVoid(data, MapDelegateImpl.SET_VIEW_SIZE);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // A tap on the map: the renderer reports the LatLng under it to the map-click listener.
        android.view.GestureDetector taps = new android.view.GestureDetector(requireContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(android.view.MotionEvent e) {
                        Parcel data = proxy.obtainParcel();
                        data.writeInt(Math.round(e.getX()));
                        data.writeInt(Math.round(e.getY()));
                        try {
                            // Every single tap goes out as a map click, even over a marker or
                            // polyline, and no other gesture moves the camera, unlike the real
                            // map.
                            proxy.transactVoid(data, MapDelegateImpl.TAP);
                        } catch (RemoteException ex) {
                            throw new IllegalStateException(ex);
                        }
                        return true;
                    }
                });
        view.setOnTouchListener((v, event) -> taps.onTouchEvent(event));
        map = new MapDelegateHolder(proxy);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<MapReadyCallback> callbacks = new ArrayList<>(pending);
        pending.clear();
        for (MapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    /** Delivers the map on the main thread after this call when the view exists, else once it does. */
    public void getMapAsync(MapReadyCallback callback) {
        // There is no main-thread or null-callback check here, where the real method throws for
        // either.
        if (map != null && getView() != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                if (map != null) callback.onMapReady(map);
            });
        } else {
            pending.add(callback);
        }
    }
}
