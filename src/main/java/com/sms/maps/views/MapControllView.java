/*
 * Provides the on-map control overlay: compass, GPS and background-map buttons, a transparency
 * slider and a meters-only scale bar. The constructor inflates and places the controls but keeps
 * the view invisible until attachMap supplies the map holder and callbacks. attachMap must come
 * before any method that reads googleMap or mapCallbacks. Background maps come from BgMapProvider,
 * and applyBgMap turns the selected item into a Google map type, a tile overlay or a map-part
 * overlay. Camera updates drive the compass visibility, the scale bar and the last camera position
 * saved to preferences.
 */
package com.sms.maps.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import app.tiles.TileSourceInfo;

import mapbg.BgMapProvider;

import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.sms.maps.R;
import com.sms.maps.models.BgMapItem;
import com.sms.maps.models.MapPart;

import java.util.ArrayList;

import app.map.MapControlCallback;
import app.map.MapLongClickListener;
import app.maps.delegate.MapDelegateHolder;

import app.ads2.MapManager;
import app.ads2.PartTileOverlay;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.PreferenceUtils;

import app.tiles.BackgroundMapTileProvider;
import app.tiles.CloudTileProvider;

public class MapControllView extends FrameLayout {

    public static final int DEFAULT_FLAGS = 0;

    public ImageButton compassButton;
    public ImageButton gpsButton;
    public ImageButton mapViewButton;
    public ConstraintLayout controlsRoot;
    public View controlsLayout;
    public SeekBar transparencySeekBar;
    public MapScaleView scaleView;
    /**
     * Loaded once in the constructor; switchToNextBgMap expects it to hold at least one item.
     */
    public ArrayList<BgMapItem> bgMapItems;
    /**
     * Stays null until the first switchToNextBgMap call, which attachMap makes.
     */
    public BgMapItem selectedBgMap;
    /**
     * Holds the one background overlay added by applyBgMap, so the next apply can remove it before
     * adding another.
     */
    public TileOverlay tileOverlay;
    public MapControlCallback mapCallbacks;
    public MapDelegateHolder googleMap;

    public MapControllView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated without a parent and added with addView below, so the layout root becomes a
        // child of this frame.
        controlsRoot = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.map_control_view, null);
        compassButton = controlsRoot.findViewById(R.id.compass_btn);
        gpsButton = controlsRoot.findViewById(R.id.gps_btn);
        mapViewButton = controlsRoot.findViewById(R.id.map_view_btn);
        transparencySeekBar = controlsRoot.findViewById(R.id.transparency_seek_bar);
        // A range of 0 to 100 lets getTransparrency divide the progress by 100 to get a fraction.
        transparencySeekBar.setMax(100);
        scaleView = controlsRoot.findViewById(R.id.scale_view);
        scaleView.metersOnly();
        controlsLayout = controlsRoot.findViewById(R.id.map_controlls_layout);

        // Stays hidden until attachMap makes it visible; nothing in this class ever makes the GPS
        // button visible.
        setVisibility(View.INVISIBLE);
        gpsButton.setVisibility(View.INVISIBLE);

        addView(controlsRoot);

        SharedPreferences settings = PreferenceUtils.getPreferences(context);
        // A stored side of 1 places the controls at the start edge; the default 0, and any other
        // value, places them at the end edge.
        setControllsLocation(settings.getInt("ControllSide", 0));

        bgMapItems = BgMapProvider.selectedMapItems(context);
        // Works only until attachMap replaces it with a MapLongClickListener.
        mapViewButton.setOnLongClickListener(b -> {
            // Long click lets the user pick a background map from a list
            if (bgMapItems.size() <= 1) {
                // Returning true consumes the long click even when there is nothing to choose
                // from.
                return true;
            }

            final String[] mapNames = new String[bgMapItems.size()];
            for (int i = 0; i < bgMapItems.size(); i++) {
                final BgMapItem item = bgMapItems.get(i);
                mapNames[i] = item.getTitle() + " - " + item.getSubtitle();
            }

            new AlertDialog.Builder(getContext())
                    .setItems(mapNames, (dialog, i) -> {
                        selectedBgMap = bgMapItems.get(i);
                        applyBgMap(selectedBgMap, true);
                        dialog.dismiss();
                    })
                    .setTitle(R.string.alert_name_select_a_map)
                    .setPositiveButton(R.string.dialog_close, (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    })
                    .show();

            return true;
        });
    }

    /**
     * Refreshes compass visibility and saves the current camera position in the settings
     */
    public final void refreshCompass() {
        if (googleMap != null) {
            updateCameraPosition(googleMap.getCameraPosition());
        }
    }

    /** Refreshes the scale bar and the compass for the current camera. */
    public final void refresh() {
        if (googleMap != null) {
            CameraPosition pos = googleMap.getCameraPosition();
            // The scale needs both values because meters per pixel depend on zoom and on latitude.
            scaleView.update(pos.zoom, pos.target.latitude);
            updateCameraPosition(pos);
        }
    }

    public final void updateCameraPosition(CameraPosition pos) {
        {
            // The compass shows only while the camera is rotated or tilted; the visibility checks
            // skip redundant updates.
            if (pos.bearing == 0 && pos.tilt == 0) {
                if (compassButton.getVisibility() != View.GONE) {
                    compassButton.setVisibility(View.GONE);
                }
            } else {
                if (compassButton.getVisibility() != View.VISIBLE) {
                    compassButton.setVisibility(View.VISIBLE);
                }
            }
            // Every camera update is also written to preferences.
            saveCameraPosition(pos);
        }
    }

    /**
     * Picks the item after the current one and wraps to the first. With three items and the last
     * one selected, the index goes 2 → 0. If the current item is not in the list (ind stays -1),
     * it also starts at 0.
     */
    public final void switchToNextBgMap(boolean notify) {
        int ind = 0;
        if (selectedBgMap == null) {
            // First call: takes the first item, so an empty list would throw here.
            selectedBgMap = bgMapItems.get(0);
        } else {
            ind = -1;
            for (int i = 0; i < bgMapItems.size(); i++) {
                BgMapItem bgMapItem = bgMapItems.get(i);
                // Items match on both map id and map type, since the same id can occur under
                // different types.
                if (bgMapItem.getMapId() == selectedBgMap.getMapId() && bgMapItem.getMapType() == selectedBgMap.getMapType()) {
                    ind = i;
                }
            }
            if (ind == bgMapItems.size() - 1 || ind == -1) {
                ind = 0;
            } else {
                ind++;
            }
            // With a single item the wrap lands on the same object, so nothing is reapplied or
            // announced.
            if (bgMapItems.get(ind) == selectedBgMap) {
                return;
            }
            selectedBgMap = bgMapItems.get(ind);
        }
        applyBgMap(selectedBgMap, notify);
    }

    /**
     * The three values go through separate edits; each apply writes asynchronously. The doubles
     * are narrowed to float before storing.
     */
    public final void saveCameraPosition(CameraPosition camera) {
        PreferenceUtils.getPreferences(getContext()).edit().putFloat("last_lat_WhenAppClosed", (float) camera.target.latitude).apply();
        PreferenceUtils.getPreferences(getContext()).edit().putFloat("last_lng_WhenAppClosed", (float) camera.target.longitude).apply();
        PreferenceUtils.getPreferences(getContext()).edit().putFloat("last_zoom_WhenAppClosed", camera.zoom).apply();
    }

    /**
     * Both fields must be set before switchToNextBgMap at the end, because applyBgMap uses
     * googleMap and mapCallbacks.
     */
    public final void attachMap(MapDelegateHolder googleMap, MapControlCallback callback) {
        this.googleMap = googleMap;
        this.mapCallbacks = callback;

        setVisibility(View.VISIBLE);
        gpsButton.setOnClickListener(b -> mapCallbacks.onGpsBtnClick(b));

        compassButton.setVisibility(View.GONE);
        // Resets bearing and tilt to 0 and keeps target and zoom, which brings the camera back to
        // north-up and flat.
        compassButton.setOnClickListener(b -> {
            CameraPosition position = googleMap.getCameraPosition();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(position.target, position.zoom, 0, 0)), null);
        });

        mapViewButton.setOnClickListener(b -> switchToNextBgMap(true));
        mapViewButton.setOnLongClickListener(new MapLongClickListener(this, 0));

        // Set to full before the listener is attached, so this change fires no onMapReady
        // callback.
        transparencySeekBar.setProgress(transparencySeekBar.getMax());
        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Every progress change, from the user or from code, calls onMapReady.
                mapCallbacks.onMapReady();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Selects and applies the first background map without a toast.
        switchToNextBgMap(false);
    }

    /**
     * Map type 0 switches the base map type directly. Type 1 adds a tile overlay: id 2 uses
     * CloudTileProvider, and any other id uses a URL template read from the item's JSON. Type 2
     * shows a stored map part. Afterwards onMapReady runs and the button icon is updated.
     */
    public final void applyBgMap(BgMapItem bgMapItem, boolean showNotification) {

        if (bgMapItem.getMapType() == 0) {
            googleMap.setMapType((int) bgMapItem.getMapId());
            if (tileOverlay != null) {
                tileOverlay.remove();
                tileOverlay = null;
            }
        } else if (bgMapItem.getMapType() == 1) {
            // For the overlay types the base map type is set to 0 before the old overlay is
            // removed.
            googleMap.setMapType(0);
            if (tileOverlay != null) {
                tileOverlay.remove();
            }
            if (bgMapItem.getMapId() != 2) {
                String url = "";
                String randoms[] = new String[0];
                // The item data is JSON with "url" and "randoms". A randoms value of "a,b,c"
                // splits into three entries. On a parse error the trace is printed and the empty
                // defaults remain.
                try {
                    JSONObject obj = new JSONObject(bgMapItem.getData());
                    url = (obj.getString("url"));
                    String rand = (obj.getString("randoms"));
                    randoms = rand.split(",");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TileSourceInfo sourceInfo = new TileSourceInfo();
                sourceInfo.url = url;
                sourceInfo.randoms = randoms;
                TileProvider progProvider = new BackgroundMapTileProvider(getContext(), bgMapItem.getMapId(), sourceInfo);
                // fadeIn is off so the swap appears at once; z-index -11 keeps the background
                // beneath overlays with a higher z-index.
                tileOverlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(progProvider).fadeIn(false).zIndex(-11));
            } else {
                tileOverlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(new CloudTileProvider(getContext()))
                        .fadeIn(false).zIndex(-11));
            }
        } else if (bgMapItem.getMapType() == 2) {
            googleMap.setMapType(0);
            if (tileOverlay != null) {
                tileOverlay.remove();
            }
            // Looks up the part by the item's map id; a part that no longer exists gives a toast
            // and no new overlay.
            MapPart part = MapManager.getInstance().findPartById(bgMapItem.getMapId());
            if (part != null) {
                tileOverlay = new PartTileOverlay(getContext(), part, googleMap, 0f).tileOverlay;
                tileOverlay.setFadeIn(false);
                tileOverlay.setZIndex(-11);
            } else {
                Toast.makeText(getContext(), R.string.map_part_was_removed_bg_maps_alert, Toast.LENGTH_SHORT).show();
            }
        }
        // Unlike the other branches, a type-2 item with a missing part still reaches this toast
        // and the onMapReady call.
        if (showNotification) {
            Toast.makeText(getContext(), getContext().getString(R.string.bg_map_title_alert, "\n" + bgMapItem.getTitle() + " - " + bgMapItem.getSubtitle()), Toast.LENGTH_SHORT).show();
        }
        mapCallbacks.onMapReady();

        // Loads the selected map's icon onto the map-view button.
        BgMapProvider.loadMapIcon(bgMapItem, getContext(), mapViewButton);
    }

    /** The transparency slider, shown only while the active map has parts. */
    public View getPartsControlView() {
        return transparencySeekBar;
    }

    /**
     * Uses the drawing rect, which is in this view's own coordinates. A 1080×1920 view yields
     * (540, 960).
     */
    public Point getCenterPoint() {
        Rect rect = new Rect();
        getDrawingRect(rect);
        return new Point(rect.centerX(), rect.centerY());
    }

    /**
     * The slider measures opacity, so the result is inverted: progress 100 gives 0.0 and progress
     * 25 gives 0.75.
     */
    public float getTransparrency() {
        return 1f - transparencySeekBar.getProgress() / 100f;
    }

    /**
     * The numbers 6 and 7 are the values of ConstraintSet.START and END. The opposite side is
     * cleared so that only one horizontal constraint anchors the controls.
     */
    public void setControllsLocation(int controllSide) {
        ConstraintSet set = new ConstraintSet();
        set.clone(controlsRoot);
        if (controllSide == 1) {// start
            set.connect(controlsLayout.getId(), 6, ConstraintSet.PARENT_ID, 6);
            set.clear(controlsLayout.getId(), 7);
        } else {// end
            set.connect(controlsLayout.getId(), 7, ConstraintSet.PARENT_ID, 7);
            set.clear(controlsLayout.getId(), 6);
        }
        set.applyTo(controlsRoot);
    }

    /**
     * The padding is not passed to the frame; only the bottom value is used, lifting the scale bar
     * by that many pixels.
     */
    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        scaleView.setTranslationY(-bottom);
    }
}
