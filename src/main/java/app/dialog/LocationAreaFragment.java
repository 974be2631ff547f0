/*
 * Shows a map dialog that outlines a rectangular area, marks a position in it and lays a
 * downloaded image over the area. onCreate reads the corners and position from the arguments and
 * starts the image load, and onViewCreated asks for the map so that onMapReady can draw the
 * outline and marker. The image and the map arrive in no fixed order, so MapImageTarget and
 * onMapReady both call updateOverlay, which acts only once both are present. ZoomFadeListener then
 * reads groundOverlay and zoomLevel to hide the overlay on zoom-in.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import app.events.DialogDelegateListener;
import app.maps.delegate.MapDelegateHolder;
import app.renderer.MapCallbacks;
import android.graphics.BitmapFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sms.maps.R;

import java.util.Arrays;

/**
 * A Dialog that shows an area, a position marker and an image overlay on the map
 */
public class LocationAreaFragment extends DialogFragment
        implements MapCallbacks {

    /**
     * Camera zoom right after the view was fitted to bounds; ZoomFadeListener compares later zooms
     * against it.
     */
    public float zoomLevel;
    public LatLng center;
    public LatLngBounds bounds;
    /**
     * Set by MapImageTarget when the image load finishes; null until then.
     */
    public Bitmap overlayBitmap;

    public GroundOverlay groundOverlay;
    public MapDelegateHolder map;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            // Bundle.getDouble returns 0.0 for a missing key, so an absent value becomes 0.
            double swLat = getArguments().getDouble("swLat");
            double neLat = getArguments().getDouble("neLat");
            double swLng = getArguments().getDouble("swLng");
            double neLng = getArguments().getDouble("neLng");
            double myLat = getArguments().getDouble("myLat");
            double myLng = getArguments().getDouble("myLng");

            center = new LatLng(myLat, myLng);
            bounds = new LatLngBounds(new LatLng(swLat, swLng), new LatLng(neLat, neLng));

            String bitmapUrl = getArguments().getString("bitmapUrl");

            // The bitmap arrives later in MapImageTarget, which stores it in overlayBitmap and
            // calls updateOverlay.
            RequestBuilder request = Glide
                    .with(this)
                    .asBitmap()
                    .load(bitmapUrl);
            request.into(new MapImageTarget(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_location_area, null);

        View closeButton = rootView.findViewById(R.id.close_pick_location_fragment);

        closeButton.setOnClickListener(
                new DialogDelegateListener(this, 11));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SupportMapFragment mapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_view));

        // Registers this fragment as the callback, so onMapReady runs once the map is available.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(MapDelegateHolder map) {
        this.map = map;

        PolygonOptions fillOpts = new PolygonOptions();

        // Outline of the bounds: SW, SE, NE, NW
        fillOpts.fillColor(Color.parseColor("#2200FF00"));
        fillOpts.strokeWidth(8.0f);
        fillOpts.points.addAll(Arrays.asList(
                new LatLng(bounds.southwest.latitude, bounds.southwest.longitude),
                new LatLng(bounds.southwest.latitude, bounds.northeast.longitude),
                new LatLng(bounds.northeast.latitude, bounds.northeast.longitude),
                new LatLng(bounds.northeast.latitude, bounds.southwest.longitude)));

        map.addPolygon(fillOpts);

        MarkerOptions markerOptions = new MarkerOptions();

        markerOptions.icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_aim_red));
        // Anchoring at the middle of the icon on both axes puts the centre of the aim icon on
        // center rather than its corner.
        markerOptions.anchorU = 0.5f;
        markerOptions.anchorV = 0.5f;
        markerOptions.position(center);
        // Z-index 4 keeps the marker above the ground overlay, which uses 3.
        markerOptions.zIndex(4.0f);

        map.addMarker(markerOptions);
        // Covers the case where the image finished loading before the map was ready.
        updateOverlay();

        map.setOnCameraChangeListener(new ZoomFadeListener(this, map));
    }

    public void updateOverlay() {
        // Either input may still be missing, because the image load and the map callback finish in
        // no fixed order; the later of the two calls does the work.
        if (overlayBitmap != null && map != null) {
            GroundOverlayOptions overlayOptions = new GroundOverlayOptions();

            overlayOptions.image(BitmapDescriptorFactory.fromBitmap(overlayBitmap));
            overlayOptions.zIndex(3.0f);
            overlayOptions.positionFromBounds(bounds);

            groundOverlay = map.addGroundOverlay(overlayOptions);

            MapDelegateHolder map = this.map;
            LatLngBounds bounds = this.bounds;

            if (bounds != null && map != null) {
                // Fits the camera to the area with 50 pixels of padding on each side.
                map.moveCameraInstant(com.google.android.gms.maps.CameraUpdateFactory
                        .newLatLngBounds(bounds, 50));

                // Read after the fit, so this is the zoom at which the whole area is in view.
                this.zoomLevel = map.getCameraPosition().zoom;
            }
        }
    }
}
