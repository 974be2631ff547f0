/*
 * Shows a dialog with a map on which rectangular areas are drawn as colored polygons. The areas
 * arrive as a parcelable array. onCreate unpacks the areas into items. onViewCreated requests the
 * map and fills a map-type spinner and an availability checkbox. onMapReady keeps the map delegate
 * and registers a callback on it. The static helpers take the fragment as an argument:
 * filterByType narrows a list by type and availability, and drawAreas draws a list and fits the
 * camera to it.
 */
package app.tools;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.fragment.app.a0_2;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sms.maps.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads2.MapTypeNames;
import app.elevation.ElevationChartLoader;
import app.events.DialogDelegateListener;
import app.ipc.BinderProxy;
import app.listeners.CheckedChangeListener;
import app.maps.delegate.MapDelegateHolder;
import app.maps.ui.SelectionListener;
import app.mapmodel.ParcelCodec;
import app.mapproxy.MapDelegateProxy;
import app.renderer.CallbackStub;
import app.renderer.MapReadyCallback;
import com.google.android.gms.maps.model.PolygonOptions;

public class FillAreaFragment extends DialogFragment implements MapReadyCallback {
    public MapDelegateHolder googleMap;
    public Spinner mapTypeSpinner;
    /**
     * Areas taken from the arguments; this stays null when the fragment has no arguments.
     */
    public List items;
    public CheckBox filterCheckBox;
    /**
     * Gate for drawAreas: nothing is drawn while this is false.
     */
    public boolean mapReady;

    public static List filterByType(FillAreaFragment fragment, List list, int typeId) {
        // A type id of -1 skips all filtering, so the same list instance is returned and the
        // checkbox is not read.
        if (typeId == -1) {
            return list;
        }
        ArrayList arrayList = new ArrayList();
        for (MapArea area : (List<MapArea>) list) {
            // An area is kept only if its type matches and its available flag equals the checkbox
            // state. For example, typeId 2 with the box unchecked keeps only type-2 areas that are
            // not available.
            if (area.typeId == typeId && fragment.filterCheckBox.isChecked() == area.available) {
                arrayList.add(area);
            }
        }
        return arrayList;
    }

    public static void drawAreas(FillAreaFragment fragment, List list) {
        // Returns without touching the map until mapReady is set; googleMap is only assigned in
        // onMapReady.
        if (!fragment.mapReady) {
            return;
        }
        MapDelegateHolder map = fragment.googleMap;
        // Sends an empty transaction with code 14 to the map delegate before any polygon is added.
        // A RemoteException is rethrown wrapped in a0_2, which must be unchecked because this
        // method declares no throws clause.
        try {
            MapDelegateProxy proxy = (MapDelegateProxy) map.primary;
            Parcel request = proxy.obtainParcel();
            proxy.transactVoid(request, 14);
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
        for (MapArea area : (List<MapArea>) list) {
            MapDelegateHolder map2 = fragment.googleMap;
            PolygonOptions polylineOptionsBuilder = new PolygonOptions();
            int typeId = area.typeId;
            int color;
            // Type ids 0 to 6 each get a fixed color value; any other id, including a negative
            // one, gets -1.
            if (typeId == 0) {
                color = -65536;
            } else if (typeId == 1) {
                color = -16776961;
            } else if (typeId == 2) {
                color = -16711936;
            } else if (typeId == 3) {
                color = -16711681;
            } else if (typeId == 4) {
                color = -65281;
            } else if (typeId == 5) {
                color = -256;
            } else if (typeId == 6) {
                color = -7829368;
            } else {
                color = -1;
            }
            polylineOptionsBuilder.color = color;
            float width = 1.0f;
            polylineOptionsBuilder.width = width;
            double swLat = area.swLat;
            double swLng = area.swLng;
            double neLng = area.neLng;
            double neLat = area.neLat;
            // The corners go round the rectangle in the order south-west, south-east, north-east,
            // north-west, so each pair of consecutive points shares an edge.
            LatLng[] corners = {new LatLng(swLat, swLng), new LatLng(swLat, neLng), new LatLng(neLat, neLng), new LatLng(neLat, swLng)};
            ArrayList<LatLng> arrayList = polylineOptionsBuilder.points;
            arrayList.addAll(Arrays.asList(corners));
            map2.addPolygon(polylineOptionsBuilder);
        }
        // Bounds are fitted only for a non-empty list. With no areas, the starting values would
        // stay in place and describe no real box.
        if (!list.isEmpty()) {
            MapDelegateHolder map3 = fragment.googleMap;
            // Combined bounds of all areas, used to fit the camera
            float maxNeLng = -2.14748365E9f;
            // Each running minimum starts far above any latitude or longitude, and each maximum
            // far below, so the first area replaces all four values.
            float minSwLng = 2.14748365E9f;
            float minSwLat = 2.14748365E9f;
            float maxNeLat = -2.14748365E9f;
            // For example, areas (sw 10,20 / ne 11,21) and (sw 12,18 / ne 13,19) give sw (10,18)
            // and ne (13,21). The values pass through float, so they are rounded to float
            // precision.
            for (MapArea area2 : (List<MapArea>) list) {
                minSwLng = (float) Math.min(minSwLng, area2.swLng);
                maxNeLng = (float) Math.max(maxNeLng, area2.neLng);
                maxNeLat = (float) Math.max(maxNeLat, area2.neLat);
                minSwLat = (float) Math.min(minSwLat, area2.swLat);
            }
            LatLngBounds bounds = new LatLngBounds(new LatLng(minSwLat, minSwLng), new LatLng(maxNeLat, maxNeLng));
            if (map3 != null) {
                // newLatLngBounds pads the fitted box by 100 pixels on each side.
                map3.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, 100));
            }
        }
    }

    @Override
    public void onMapReady(MapDelegateHolder map) {
        // Stores the delegate that drawAreas uses later. It then passes a CallbackStub wrapping an
        // ElevationChartLoader to the delegate in a transaction with code 42. Remote failures are
        // rethrown as a0_2.
        this.googleMap = map;
        ElevationChartLoader loader = new ElevationChartLoader(this, 11);
        try {
            BinderProxy remote = (MapDelegateProxy) map.primary;
            CallbackStub callback = new CallbackStub(loader);
            Parcel parcel = remote.obtainParcel();
            ParcelCodec.writeBinder(parcel, callback);
            remote.transactVoid(parcel, 42);
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            Parcelable[] parcelables = getArguments().getParcelableArray("data");
            // Copies the Parcelable[] into a MapArea[] so it can back a typed list. Arrays.copyOf
            // throws an ArrayStoreException if any element is not a MapArea, and Arrays.asList
            // makes items fixed-size.
            MapArea[] mapAreas = Arrays.copyOf(parcelables, parcelables.length, MapArea[].class);
            this.items = Arrays.asList(mapAreas);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated without a parent. The close button gets a DialogDelegateListener
        // built with this fragment and code 13.
        View view = layoutInflater.inflate(R.layout.dialog_fill_area, null);
        view.findViewById(R.id.close_pick_location_fragment).setOnClickListener(new DialogDelegateListener(this, 13));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.map_view)).getMapAsync(this);
        this.mapTypeSpinner = (Spinner) view.findViewById(R.id.upload_map_type_spinner);
        this.filterCheckBox = (CheckBox) view.findViewById(R.id.checkBox);
        ArrayList<String> list = new ArrayList<>(Arrays.asList(MapTypeNames.getNames(this.getContext())));
        // One extra entry is added after the map type names, so its index equals the number of
        // names.
        list.add("Показати все");
        String[] nameArray = list.toArray(new String[0]);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getContext(), android.R.layout.simple_spinner_item, nameArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        this.mapTypeSpinner.setAdapter(adapter);
        // The checkbox listener is built with this fragment and code 3.
        this.filterCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 3));
        // The selection listener gets the same name array the spinner shows, including the added
        // last entry.
        this.mapTypeSpinner.setOnItemSelectedListener(new SelectionListener(this, nameArray));
    }
}
