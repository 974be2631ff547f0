/*
 * Full-screen dialog for choosing a location on a map. Its arguments give a start position, a zoom
 * level and an optional GPS fix. onCreateView wires the select, close and GPS buttons and a
 * place-search box, then requests the map asynchronously. When onMapReady delivers the map, it is
 * stored and the camera jumps to the start position, and only then is the select button shown.
 * Button and search handlers are MapCenterClickListener and PlaceSelectionHandler instances, each
 * created with this fragment and an action code.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.maps.delegate.MapDelegateHolder;
import app.renderer.MapCallbacks;
import app.ipc.BinderProxy;
import com.google.android.gms.maps.UiSettings;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.sms.maps.R;

import java.util.Arrays;

/**
 * Shows a map and lets the user pick a location.
 */

public class PickLocationFragment extends DialogFragment implements MapCallbacks {
	public static final int NO_REQUEST_CODE = 0;
	public @Nullable MapDelegateHolder map;
	/**
	 * Optional: it stays null when the host does not implement CatalogListener, and it is cleared
	 * on detach.
	 */
	public @Nullable CatalogListener callbacks;
	public View selectButton;
	/**
	 * gpsPosition stays null unless both GPS_LAT and GPS_LNG arguments are present.
	 */
	public @Nullable LatLng initialPosition, gpsPosition;
	/**
	 * Defaults to 10 when the ZOOM argument is absent, and stays 0 when there are no arguments at
	 * all.
	 */
	public float zoom;
	public View aimView;

	public PickLocationFragment() {
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		if (context instanceof CatalogListener) {
			this.callbacks = (CatalogListener) context;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// A missing LAT or LNG reads as 0, which moveCamera treats as no position, so the
			// camera keeps the map's starting view.
			this.initialPosition = new LatLng(getArguments().getDouble("LAT", 0), getArguments().getDouble("LNG"));
			this.zoom = getArguments().getFloat("ZOOM", 10f);
			if (getArguments().containsKey("GPS_LAT") && getArguments().containsKey("GPS_LNG")) {
				gpsPosition = new LatLng(getArguments().getDouble("GPS_LAT", 0), getArguments().getDouble("GPS_LNG", 0));
			}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.dialog_pick_location, null);
		this.selectButton = root.findViewById(R.id.button_select_location);
		this.selectButton.setOnClickListener(new MapCenterClickListener(this, 0));
		// The select button stays hidden until onMapReady, so a location can only be selected once
		// a map exists.
		this.selectButton.setVisibility(View.INVISIBLE);

		this.aimView = root.findViewById(R.id.aim);
		((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_view)).getMapAsync(this);

		// Places is set up once per process; later fragments reuse that first initialization.
		if (!Places.isInitialized()) {
			Places.initialize(getContext(), this.getString(R.string.elevation_key));
		}
		AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment) getChildFragmentManager().findFragmentById(R.id.autocomplete_fragment);
		// Only the name and coordinates are requested for a chosen place.
		autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.NAME, Place.Field.LAT_LNG));
		autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionHandler(this, 0));
		autocompleteFragment.setHint(getString(R.string.search_autocomplete_hint));

		root.findViewById(R.id.close_pick_location_fragment).setOnClickListener(new MapCenterClickListener(this, 1));
		View gpsButton = root.findViewById(R.id.gps_btn);
		// The GPS button gets a handler and is shown only when a GPS fix was passed in; otherwise
		// it keeps its layout visibility.
		if (gpsPosition != null) {
			gpsButton.setVisibility(View.VISIBLE);
			gpsButton.setOnClickListener(new MapCenterClickListener(this, 2));
		}
		return root;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.callbacks = null;
	}

	@Override
	public void onMapReady(MapDelegateHolder map) {
		this.map = map;
		map.getUiSettings().setCompassEnabled(false);
		UiSettings uiSettings = this.map.getUiSettings();
		// writes a false flag to transaction 3 of the UI settings binder
		try {
			BinderProxy delegate = uiSettings.delegate;
			Parcel data = delegate.obtainParcel();
			data.writeInt(0);
			delegate.transactVoid(data, 3);
		} catch (RemoteException e) {
			// onMapReady cannot throw RemoteException, so the exception is rethrown wrapped in
			// a0_2, which must therefore be unchecked.
			throw new androidx.fragment.app.a0_2(e);
		}

		// initialPosition is set whenever arguments exist. This first move is instant, not
		// animated.
		if (initialPosition != null)
			moveCamera(initialPosition, false, zoom);
		this.selectButton.setVisibility(View.VISIBLE);

		// A check returns 0 when the permission is granted. The my-location layer is turned on if
		// either fine or coarse location is granted, and nothing happens when neither is.
		if (ContextCompat.checkSelfPermission(this.getContext(), "android.permission.ACCESS_FINE_LOCATION") != 0 &&
				ContextCompat.checkSelfPermission(this.getContext(), "android.permission.ACCESS_COARSE_LOCATION") != 0) {
		}else {
			this.map.setMyLocationEnabled(true);
		}
	}

	/**
	 * Does nothing before the map is ready or when either coordinate is exactly 0. For example,
	 * (0.0, 30.5) is skipped just like the default (0, 0). Otherwise it builds a position with the
	 * given zoom, tilt 0 and bearing 0; animate true calls moveCamera, and false calls
	 * moveCameraInstant.
	 */
	public final void moveCamera(LatLng latLng, boolean animate, float zoom) {
		if (this.map != null && !(latLng.latitude == 0 || latLng.longitude == 0)) {
			CameraPosition pos = new CameraPosition(latLng, zoom, 0f, 0f);
			if (animate) {
				this.map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(pos));
			} else {
				this.map.moveCameraInstant(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(pos));
			}
		}
	}
}
