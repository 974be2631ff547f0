/*
 * Runs the bottom-sheet panel that lists the user's maps and the parts of one map in two
 * horizontal RecyclerViews. isMyMapsMode switches between them. showMyMaps shows the maps list and
 * showMapContent fills the parts list. The adapters hold the same list objects as mapItems and
 * mapPartItems, so the lists are edited in place and then a notify call follows. Item actions are
 * forwarded to listeners supplied through the setters, and the previous and next buttons move
 * among the parts whose bounds contain userLatLng. mainListener must be a MainActivity, and
 * bottomSheetBehavior must be set before navigation buttons are refreshed while parts overlap.
 */
package com.sms.maps.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.maps.adapter.ItemMatcher;
import app.maps.adapter.MapActionListener;
import app.maps.adapter.MapListAdapter;
import app.maps.adapter.MapPartActions;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sms.maps.R;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapItem;
import com.sms.maps.models.MapPart;
import com.sms.maps.models.MapPartItem;
import com.sms.maps.models.PlusItem;

import java.util.ArrayList;
import java.util.Iterator;

import app.map.ActivityHost;
import listeners.MainListener;

import app.ads2.MapManager;

/**
 * Implements MapPartActions, MapActionListener and ItemMatcher, so it can be passed to both
 * adapters as their callback target and forward their events to the listeners set later.
 */
public class MapNavigationView extends FrameLayout implements MapPartActions, MapActionListener, ItemMatcher {

    public static final int DEFAULT_FLAGS = 0;

    public ActivityHost mapPointsMenuListener;
    public ItemMatcher fullVersionListener;
    public MainListener mainListener;
    public MapPartActions mapPartListener;
    public MapActionListener mapItemListener;

    public RecyclerView mapsRecyclerView;
    public RecyclerView mapPartsRecyclerView;
    /**
     * Raw lists shared with the adapters. Replacing the list objects would leave the adapters
     * showing the old lists, so the code clears and refills them instead.
     */
    public ArrayList mapItems = new ArrayList<>();
    public ArrayList mapPartItems = new ArrayList<>();
    public TextView titleText;
    public TextView subtitleText;
    public View header;
    public View viewPick;
    public View mapPointsButton;
    public TextView mapPointsCount;
    public ImageView backButton;
    public ImageView prevFragmentButtonInHeader;
    public ImageView nextFragmentButtonInHeader;
    public ImageView nextFragmentButton;
    public ImageView prevFragmentButton;
    /**
     * Recomputed on each updateNavigationButtons call: true when at least two parts of the active
     * map contain userLatLng.
     */
    public boolean atMultipleParts;
    /**
     * The location used both to choose parts when stepping and to decide whether the step buttons
     * appear; stepping needs it to be non-null.
     */
    public LatLng userLatLng;

    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * True shows the maps list; false shows the parts of one map.
     */
    public boolean isMyMapsMode = true;

    /**
     * Collects the candidates in reverse order from the active part and activates the first that
     * contains userLatLng. With parts [A, B, C] plus the trailing item and B active, the order is
     * A, then C.
     */
    public static void moveToPreviousPart(MapNavigationView navView) {
        Integer selectedPart = null;
        // Stops before the last entry, which showMapContent fills with a PlusItem that cannot be
        // cast to MapPartItem.
        for (int i = 0; i < navView.mapPartItems.size() - 1; i++) {
            MapPartItem item = (MapPartItem) navView.mapPartItems.get(i);
            if (item.getMapPart().isActive()) {
                selectedPart = i;
                break;
            }
        }
        // With no active part the search starts as if index 1 were active. For [A, B, C] that
        // tries A and then C, and skips B.
        if (navView.mapPartItems.size() - 1 > 0 && selectedPart == null) {
            selectedPart = 1;
        }
        if (selectedPart != null) {
            int i1 = selectedPart;
            ArrayList mapPartItems = navView.mapPartItems;
            ArrayList<MapPart> parts = new ArrayList<>();
            int lastIndex = mapPartItems.size() - 1;
            // Goes backward from just before the active part down to index 0.
            for (i1 = i1 - 1; i1 >= 0; i1--) {
                parts.add(((MapPartItem) mapPartItems.get(i1)).getMapPart());
            }
            // Then wraps from the last real part down to just after the active part, so the active
            // part itself is never a candidate.
            for (i1 = lastIndex - 1; i1 > selectedPart; i1--) {
                parts.add(((MapPartItem) mapPartItems.get(i1)).getMapPart());
            }
            for (MapPart part : parts) {
                if (part.getBounds().contains(navView.userLatLng)) {
                    navView.activatePart(part);
                    break;
                }
            }
        }
    }

    /**
     * Steps forward instead. With [A, B, C] plus the trailing item and B active, C is tried first
     * and then A. The first part whose bounds contain userLatLng becomes active.
     */
    public static void moveToNextPart(MapNavigationView navView) {
        Integer selectedPart = null;
        for (int i = 0; i < navView.mapPartItems.size() - 1; i++) {
            MapPartItem item = (MapPartItem) navView.mapPartItems.get(i);
            if (item.getMapPart().isActive()) {
                selectedPart = i;
                break;
            }
        }
        if (navView.mapPartItems.size() - 1 > 0 && selectedPart == null) {
            // no active part: search from the first part
            selectedPart = -1;
        }
        if (selectedPart != null) {
            int i1 = selectedPart;
            ArrayList mapPartItems = navView.mapPartItems;
            ArrayList<MapPart> parts = new ArrayList<>();
            int lastIndex = mapPartItems.size() - 1;
            // Goes from after the active part up to the last real part; lastIndex is the PlusItem,
            // so it is excluded.
            for (i1 = i1 + 1; i1 < lastIndex; i1++) {
                parts.add(((MapPartItem) mapPartItems.get(i1)).getMapPart());
            }
            // Then wraps from index 0 up to just before the active part; with the start value -1
            // this loop adds nothing.
            for (i1 = 0; i1 < selectedPart; i1++) {
                parts.add(((MapPartItem) mapPartItems.get(i1)).getMapPart());
            }
            for (MapPart part : parts) {
                if (part.getBounds().contains(navView.userLatLng)) {
                    navView.activatePart(part);
                    break;
                }
            }
        }
    }

    /**
     * Builds both lists with their adapters and wires every button. The listener fields are still
     * null here, so clicks only work after the setters have run.
     */
    public MapNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.map_navigation_view, null);

        backButton = view.findViewById(R.id.back_maps_btn);
        header = view.findViewById(R.id.header);

        mapsRecyclerView = view.findViewById(R.id.maps_recycler_view);
        mapsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Both adapters get this view as their two callback arguments; only the list and the final
        // argument differ.
        mapsRecyclerView.setAdapter(new MapListAdapter(getContext(), mapItems, this, this, 0));

        mapPartsRecyclerView = view.findViewById(R.id.map_parts_recycler_view);
        mapPartsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mapPartsRecyclerView.setAdapter(new MapListAdapter(getContext(), mapPartItems, this, this, 1));

        titleText = view.findViewById(R.id.maps_title);
        subtitleText = view.findViewById(R.id.maps_subtitle);

        viewPick = view.findViewById(R.id.view_pick);

        mapPointsButton = view.findViewById(R.id.map_points_btn);
        // Clicking before setMapPointsMenuListener would dereference a null listener.
        mapPointsButton.setOnClickListener(v -> mapPointsMenuListener.activate());
        mapPointsButton.setOnLongClickListener(v -> {
            Toast.makeText(getContext(), R.string.show_hide_map_points, Toast.LENGTH_SHORT).show();
            return true;
        });
        mapPointsCount = view.findViewById(R.id.map_points_count);

        prevFragmentButtonInHeader = view.findViewById(R.id.prev_fragment_btn_in_header);
        // The header and body step buttons share the same two handlers; updateNavigationButtons
        // decides which pair is visible.
        prevFragmentButtonInHeader.setOnClickListener(v -> MapNavigationView.moveToPreviousPart(MapNavigationView.this));
        nextFragmentButtonInHeader = view.findViewById(R.id.next_fragment_btn_in_header);
        nextFragmentButtonInHeader.setOnClickListener(v -> MapNavigationView.moveToNextPart(MapNavigationView.this));
        prevFragmentButton = view.findViewById(R.id.prev_fragment_btn);
        prevFragmentButton.setOnClickListener(v -> MapNavigationView.moveToPreviousPart(MapNavigationView.this));
        nextFragmentButton = view.findViewById(R.id.next_fragment_btn);
        nextFragmentButton.setOnClickListener(v -> MapNavigationView.moveToNextPart(MapNavigationView.this));

        backButton.setOnClickListener(v -> showMyMaps());

        TextView textView = titleText;
        Context context1 = getContext();
        float textSize = titleText.getTextSize();
        // Converts the inflated pixel size back to sp with rounding, because setTextSize(float)
        // takes sp. For example, 42 px at scaled density 2.625 gives 16.5 → 16 sp.
        int i = (int) (textSize / context1.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        textView.setTextSize(i);

        setBackgroundResource(R.drawable.bg_bottom_sheet_rounded);

        addView(view);
    }

    /**
     * The panel's top edge in its parent, in pixels.
     */
    public int getGoogleMapPadding() {
        return getTop();
    }

    public View getHeaderView() {
        return header;
    }

    public MainListener getListener() {
        return mainListener;
    }

    /**
     * Reports the mode flag; it is true from construction until showMapContent runs.
     */
    public boolean isFirstLoad() {
        return isMyMapsMode;
    }

    public LatLng getCenterLatLng() {
        return userLatLng;
    }

    public void setCenterLatLng(LatLng latLng) {
        userLatLng = latLng;
    }

    /** Shows the parts of the map the user just made active. */
    public final void setActiveMap(Map map) {
        notifyMapItemsChanged();
        showMapContent(map);
    }

    /**
     * Unlike setActiveMap, this leaves the maps list adapter unrefreshed.
     */
    public final void showMapParts(Map map) {
        showMapContent(map);
    }

    public ActivityHost getMapPointsMenuListener() {
        return mapPointsMenuListener;
    }

    /**
     * Inserts the new map before the current last entry. An empty list would make the index -1,
     * and add would throw.
     */
    public final void addMapItem(Map map) {
        mapItems.add(mapItems.size() - 1, new MapItem(map));
        notifyMapItemsChanged();
        updateNavigationButtons();
        updateTitle();
        ((MainActivity) mainListener).scheduleDelayedUpdate(isMyMapsMode);
    }

    /**
     * Rebuilds the parts list from the given map and switches to parts mode. The title still comes
     * from MapManager's active map, while the parts and the point count come from the argument.
     */
    public final void showMapContent(Map map) {
        // Cleared in place because the parts adapter holds this same list.
        mapPartItems.clear();
        for (MapPart mapPart : map.getMapParts()) {
            mapPartItems.add(new MapPartItem(mapPart));
        }
        // A PlusItem is always appended last; the part-stepping methods depend on this trailing
        // entry.
        mapPartItems.add(new PlusItem());
        // Must change before updateNavigationButtons and updateTitle below, which both read the
        // mode.
        isMyMapsMode = false;

        mapPartsRecyclerView.setVisibility(View.VISIBLE);
        mapsRecyclerView.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        mapPointsButton.setVisibility((View.VISIBLE));
        notifyMapPartsChanged();
        updateNavigationButtons();
        updateTitle();
        updateMapPointsCount(map.getMapPoints().size());
        ((MainActivity) mainListener).scheduleDelayedUpdate(isMyMapsMode);
        // The title and the count are refreshed again after scheduleDelayedUpdate returns.
        updateTitle();
        updateMapPointsCount(map.getMapPoints().size());
    }

    public final void notifyMapPartsChanged() {
        mapPartsRecyclerView.getAdapter().notifyDataSetChanged();
    }

    public final void updateMapPointsCount(int count) {
        // A count of zero or less hides the badge instead of showing "0".
        if (count > 0) {
            mapPointsCount.setVisibility(View.VISIBLE);
            mapPointsCount.setText(String.valueOf(count));
        } else {
            mapPointsCount.setVisibility(View.GONE);
        }
    }

    /**
     * This method and the ones below it forward unchanged to mapPartListener, which stays null
     * until setMapPartItemCallbacks.
     */
    @Override
    public final void startCreateMapFragment() {
        mapPartListener.startCreateMapFragment();
    }

    @Override
    public final void rename(MapPart item) {
        mapPartListener.rename(item);
    }

    @Override
    public final void copy(MapPart item) {
        mapPartListener.copy(item);
    }

    @Override
    public final void transfer(MapPart item) {
        mapPartListener.transfer(item);
    }

    @Override
    public final void activatePart(MapPart item) {
        mapPartListener.activatePart(item);
    }

    @Override
    public final void exportSqlite(MapPart item) {
        mapPartListener.exportSqlite(item);
    }

    @Override
    public final void clearCache(MapPart item) {
        mapPartListener.clearCache(item);
    }

    @Override
    public final void showInfo(MapPart item) {
        mapPartListener.showInfo(item);
    }

    @Override
    public final void moveTo(MapPart item) {
        mapPartListener.moveTo(item);
    }

    @Override
    public final void toggleVisibility(MapPart item) {
        mapPartListener.toggleVisibility(item);
    }

    @Override
    public final void confirmDeletePart(MapPart item) {
        mapPartListener.confirmDeletePart(item);
    }

    @Override
    public final void showOnMap(MapPart item) {
        mapPartListener.showOnMap(item);
    }

    public final void notifyMapItemsChanged() {
        mapsRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The map-level actions from here on forward to mapItemListener, which stays null until
     * setMapItemCallbacks.
     */
    @Override
    public final void renameMap(Map item) {
        mapItemListener.renameMap(item);
    }

    @Override
    public final void uploadMap(Map item) {
        mapItemListener.uploadMap(item);
    }

    @Override
    public final void splitMapByFragments(Map item) {
        mapItemListener.splitMapByFragments(item);
    }

    @Override
    public final void exportMap(Map item) {
        mapItemListener.exportMap(item);
    }

    @Override
    public final void showNewMapDialog() {
        mapItemListener.showNewMapDialog();
    }

    @Override
    public final void removeMap(Map item) {
        mapItemListener.removeMap(item);
    }

    @Override
    public final void showMapInfo(Map item) {
        mapItemListener.showMapInfo(item);
    }

    @Override
    public final void onMapSelected(Map item) {
        mapItemListener.onMapSelected(item);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Shows the step buttons only if userLatLng lies inside two or more parts of the active map.
     * With no active map or no location, all four buttons are hidden.
     */
    public final void updateNavigationButtons() {
        Map activeMap = MapManager.getInstance().getActiveMap();
        boolean atMultipleParts = false;
        if (activeMap != null && userLatLng != null) {
            int num = 0;
            for (MapPart next : activeMap.getMapParts()) {
                if (next.getBounds().contains(userLatLng)) {
                    num++;
                    // Counting stops at two because only the existence of an overlap matters.
                    if (num >= 2) {
                        atMultipleParts = true;
                        break;
                    }
                }
            }
        }
        this.atMultipleParts = atMultipleParts;

        // next and prev buttons stay hidden in My Maps mode
        if (atMultipleParts) {
            if (isMyMapsMode) {
                nextFragmentButton.setVisibility(View.INVISIBLE);
                prevFragmentButton.setVisibility(View.INVISIBLE);
            } else {
                nextFragmentButton.setVisibility(VISIBLE);
                prevFragmentButton.setVisibility(VISIBLE);
            }
        } else {
            nextFragmentButton.setVisibility(View.INVISIBLE);
            prevFragmentButton.setVisibility(View.INVISIBLE);
        }

        // update header prev and next buttons visibility
        if (atMultipleParts) {
            // The header pair shows only while the sheet is not fully expanded, and it shows in
            // both modes; bottomSheetBehavior must be set by this point.
            if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                nextFragmentButtonInHeader.setVisibility(View.VISIBLE);
                prevFragmentButtonInHeader.setVisibility(View.VISIBLE);
            } else {
                nextFragmentButtonInHeader.setVisibility(View.INVISIBLE);
                prevFragmentButtonInHeader.setVisibility(View.INVISIBLE);
            }
        } else {
            nextFragmentButtonInHeader.setVisibility(View.INVISIBLE);
            prevFragmentButtonInHeader.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Takes the first active part of MapManager's active map. Without an active map, both names
     * stay empty.
     */
    public final void updateTitle() {
        Map activeMap = MapManager.getInstance().getActiveMap();
        MapPart selectedPart = null;
        String mapName = "";
        String partName = "";

        if (activeMap != null) {
            Iterator<MapPart> it = activeMap.getMapParts().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                MapPart part = it.next();
                if (part.isActive()) {
                    selectedPart = part;
                    break;
                }
            }
        }

        if (activeMap != null) {
            mapName = activeMap.getName();
        }
        if (activeMap != null && selectedPart != null) {
            partName = selectedPart.getName();
        }
        // In My Maps mode the subtitle joins map and part names: "Trail" and "North" give "Trail /
        // North", and an empty part name gives just "Trail".
        if (isMyMapsMode) {
            titleText.setText(R.string.my_maps_text);
            subtitleText.setText(mapName + (!partName.isEmpty() ? " / " + partName : ""));
        } else {
            titleText.setText(mapName);
            subtitleText.setText(partName);
        }
    }

    /**
     * Reports false whenever no listener has been set.
     */
    @Override
    public final boolean matches() {
        if (fullVersionListener != null) {
            return fullVersionListener.matches();
        }
        return false;
    }

    public void setFullVersionListener(ItemMatcher fullVersionListener2) {
        fullVersionListener = fullVersionListener2;
    }

    public void setListener(MainListener listener) {
        mainListener = listener;
    }

    public void setMapItemCallbacks(MapActionListener callbacks) {
        mapItemListener = callbacks;
    }

    public void setMapPartItemCallbacks(MapPartActions callbacks) {
        mapPartListener = callbacks;
    }

    public void setMapPointsMenuListener(ActivityHost menuFolder) {
        mapPointsMenuListener = menuFolder;
    }

    /**
     * Refreshes the parts list, then scrolls to the entry whose part id matches. The PlusItem is
     * skipped by the type check, and no match means no scroll.
     */
    public final void setActivePart(MapPart selectedPartToScroll) {
        notifyMapPartsChanged();
        int ind = -1;
        for (int i = 0; i < mapPartItems.size(); i++) {
            if (!(mapPartItems.get(i) instanceof MapPartItem)) {
                continue;
            }
            if (((MapPartItem) mapPartItems.get(i)).getMapPart().getId() == selectedPartToScroll.getId()) {
                ind = i;
                break;
            }
        }
        if (ind != -1) {
            mapPartsRecyclerView.smoothScrollToPosition(ind);
        }
    }

    /**
     * Back and map-points buttons become INVISIBLE rather than GONE, so the header layout keeps
     * their space.
     */
    public final void showMyMaps() {
        isMyMapsMode = true;
        mapsRecyclerView.setVisibility(View.VISIBLE);
        mapPartsRecyclerView.setVisibility(View.GONE);
        backButton.setVisibility(View.INVISIBLE);
        mapPointsButton.setVisibility(View.INVISIBLE);
        notifyMapItemsChanged();
        updateNavigationButtons();
        updateTitle();
        ((MainActivity) mainListener).scheduleDelayedUpdate(isMyMapsMode);
    }
}
