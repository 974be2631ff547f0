/*
 * Shows the maps available around a location, loaded from Firestore into the shared maps list that
 * backs the RecyclerView adapter. onCreate picks the start location from saved search coordinates,
 * then from the last known position, and otherwise falls back to an unknown (0,0) state.
 * searchMapsAt drives each search, and list edits made after an item screen closes come back
 * through onActivityResult. Menu and listener paths can also list recent downloads, load
 * statistics, or delete a map's thumbnail and then its document. A static helper draws download
 * counts per day, week or month into a bitmap chart. The ad loaded under the key "new_fragment" in
 * onCreate is released under the same key in onDestroy.
 */
package com.sms.maps.activity;


import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.sms.maps.R;
import com.sms.maps.models.DownloadMap;
import com.sms.maps.models.SearchMap;
import com.sms.maps.models.TutorialItem;
import com.sms.maps.views.CustomProgressView;
import com.sms.maps.views.TutorialView;

import app.dispatch.SwitchRunnable;




import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.maps.ui.BaseActivity2;
import app.maps.ui.CatalogClickListener;
import app.maps.ui.CatalogLoadListener;
import app.maps.ui.MapDeleteFailureListener;
import app.maps.ui.MapDeleteSuccessListener;
import app.maps.ui.TaskCompleteListener;

import utils.FileUtils;
import app.network.NetworkKt;

import app.maps.adapter.CatalogSearchHandler;
import app.maps.adapter.MapListAdapter2;


import app.dialog.CatalogListener;
import app.dialog.LocationAreaFragment;
import app.dialog.PickLocationFragment;

import prefs.PreferenceUtils;

import app.tools.FillAreaFragment;
import app.tools.MapArea;

import app.ads2.AdHelper;
import app.ads2.MapDownloadChecker;
import app.ads2.MapLoader;
import app.ads2.MapManager;
import app.ads2.TutorialListener;

import actions.SwitchAction;
import handlers.SwitchCompleteListener;
import app.maps.TaskCompleteHandler;

import purchases.Prefs;

/**
 * Acts as the search handler, the catalog listener and the tutorial listener, so the adapter,
 * dialogs and MapLoader call back into it.
 */
public class MapsCatalogActivity extends BaseActivity2
        implements CatalogSearchHandler, CatalogListener, TutorialListener {

    public static final int DEFAULT_MODE = 0;

    /**
     * Chart modes for createStatisticsChart; any other value gets 10 unlabelled points except the
     * first.
     */
    private static final int DAYS_MODE = 0;
    private static final int WEEKS_MODE = 1;
    private static final int MONTHS_MODE = 2;

    /**
     * Row limits for Firestore queries: LOAD_TOP caps the statistics query and LOAD_LAST caps the
     * recent downloads query.
     */
    private static final int LOAD_TOP = 10000;
    private static final int LOAD_LAST = 25;

    /**
     * Shared with the adapter by reference, so any change here must be followed by an adapter
     * notify call for the list to redraw.
     */
    public final ArrayList<SearchMap> maps = new ArrayList<>();
    public LatLng currentLocation;
    public LatLng gpsLocation;

    /**
     * Zoom passed to the location picker; it is never changed here.
     */
    public float zoom = 10;

    public MapListAdapter2 adapter;


    public MapLoader tutorialController;
    public CustomProgressView progressView;
    public TutorialView tutorialView;
    public TextView coordinateView;
    public TextView emptyView;

    public TextView foundView;

    /**
     * Read from the PREMIUM intent extra; when true, searchMapsAt never shows the ad.
     */
    public boolean premium;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog_maps);

        //setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        coordinateView = findViewById(R.id.toolbar_coordinate_view);
        foundView = findViewById(R.id.toolbar_found_view);
        // The integer given to each CatalogClickListener (0 to 3) tells that listener which view
        // was tapped.
        foundView.setOnClickListener(new CatalogClickListener(this, 0));
        coordinateView.setOnClickListener(new CatalogClickListener(this, 1));
        premium = getIntent().getBooleanExtra("PREMIUM", false);

        //setup maplist
        RecyclerView listView = (RecyclerView) findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MapListAdapter2((List) maps, this, this, 1);
        listView.setAdapter(adapter);

        listView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(this, 1));

        progressView = (CustomProgressView) findViewById(R.id.progress);

        emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new CatalogClickListener(this, 2));

        // MapLoader reports back through showTutorial and onTutorialHide, which is why this
        // activity is set as its listener.
        tutorialController = new MapLoader();
        tutorialController.listener = this;

        tutorialView = (TutorialView) findViewById(R.id.tutorial_view);
        tutorialView.setOnClickListener(new CatalogClickListener(this, 3));
        View view = findViewById(android.R.id.content).getRootView();
        // Posted one second after layout and given the root view, so the runnable works on a view
        // tree that is already inflated.
        tutorialView.postDelayed(new SwitchRunnable(15, this, view), 1000);

        // Coordinates are saved as floats in searchMapsAt, so the restored location has float
        // precision.
        Float last_Searchlat = PreferenceUtils.getPreferences(MapsCatalogActivity.this).getFloat("last_Searchlat", 0.0f);
        Float last_Searchlng = PreferenceUtils.getPreferences(MapsCatalogActivity.this).getFloat("last_Searchlng", 0.0f);

        // Zero in either coordinate means nothing was saved, so a real location on the equator or
        // the prime meridian is also treated as missing.
        if (last_Searchlat == 0.0 || last_Searchlng == 0.0)//no found last location
        {
            last_Searchlat = Prefs.getLastLatitude(this);
            last_Searchlng = Prefs.getLastLongitude(this);
            if (last_Searchlat == 0.0 || last_Searchlng == 0.0) {
                // With no usable location no search is run; the empty state is shown for the
                // still-empty list, which also hides the progress view.
                currentLocation = new LatLng(0, 0);

                coordinateView.setText(R.string.unknown_location);
                updateEmptyState(maps);
            } else {
                currentLocation = new LatLng(last_Searchlat, last_Searchlng);
                searchMapsAt(currentLocation);
            }
        } else {
            currentLocation = new LatLng(last_Searchlat, last_Searchlng);
            searchMapsAt(currentLocation);
        }

        // Both GPS extras must be present; gpsLocation stays null otherwise and the picker then
        // gets no GPS arguments.
        if (getIntent().hasExtra("GPS_LNG") && getIntent().hasExtra("GPS_LAT")) {
            gpsLocation = new LatLng(
                    getIntent().getDoubleExtra("GPS_LAT", 0.0),
                    getIntent().getDoubleExtra("GPS_LNG", 0.0));
        }
        AdHelper.load(this, "new_fragment", "YOUR_AD_UNIT_ID", 8);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AdHelper.release("new_fragment");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 2478 that carry data are handled; they hold the edited
        // fields of one map.
        if (requestCode == 2478 && resultCode == RESULT_OK && data != null) {

            String id = data.getStringExtra("SEARCH_MAP_ID");
            String title = data.getStringExtra("SEARCH_MAP_NAME");
            String description = data.getStringExtra("SEARCH_MAP_DESC");
            int typeID = data.getIntExtra("SEARCH_MAP_TYPE", 0);
            String source = data.getStringExtra("SEARCH_MAP_SOURCE");
            boolean available = data.getBooleanExtra("SEARCH_MAP_AVAILABLE", true);

            // Each map whose id matches is updated in place and only its row is refreshed. A null
            // id matches nothing, because equals(null) is false.
            for (SearchMap map : maps) {
                if (map.getId().equals(id)) {
                    map.setTitle(title);
                    map.setDescription(description);
                    map.setMapTypeId(typeID);
                    map.setAvailable(available);
                    map.setSource(source);
                    adapter.notifyItemChanged(maps.indexOf(map));
                }
            }
        }
    }

    /**
     * Always hides the progress view, so it also serves as the end point of a load that found
     * nothing.
     */
    public final void updateEmptyState(ArrayList<SearchMap> objects) {

        if (objects.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.no_maps_found_for_download);
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_box, 0, 0);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        progressView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.online_maps_options_menu, menu);

        // These three items and the spinner are hidden when the menu is created, so only the
        // remaining items, such as search, can be picked from this menu.
        menu.findItem(R.id.show_fill_area).setVisible(false);
        menu.findItem(R.id.last_downloaded).setVisible(false);
        menu.findItem(R.id.my_statistics).setVisible(false);
        MenuItem spinnerMenuItem = menu.findItem(R.id.spinner);
        spinnerMenuItem.setVisible(false);
        final AppCompatSpinner spinner = (AppCompatSpinner) spinnerMenuItem.getActionView();
        return true;
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the search branch returns true; every other branch falls through to return false
        // after it starts its work.
        if (item.getItemId() == R.id.search) {
            showPickLocationFragment();
            return true;
        } else if (item.getItemId() == R.id.show_fill_area) {
            // One MapArea is built per listed map, keeping list order, and the array is passed to
            // FillAreaFragment under "data".
            MapArea[] mapAreas = new MapArea[maps.size()];
            for (int i = 0; i < maps.size(); i++) {
                SearchMap map = maps.get(i);
                mapAreas[i] = new MapArea(map);
            }
            FillAreaFragment pickLocationFragment = new FillAreaFragment();
            Bundle args = new Bundle();
            args.putParcelableArray("data", mapAreas);
            pickLocationFragment.setArguments(args);
            pickLocationFragment.show(getSupportFragmentManager(), "PickLocationFragment");
        } else if (item.getItemId() == R.id.last_downloaded) {
            coordinateView.setText("Останні завантаження");
            foundView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);

            FirebaseFirestore firestore = FirebaseFirestore.getInstance();

            // The list is cleared before the query so the completion listener fills it from
            // scratch. The adapter is not notified here.
            maps.clear();

            // The limit is wrapped in an AtomicInteger so the completion listener (mode 2) gets
            // the same mutable value that was used for the query.
            AtomicInteger limit = new AtomicInteger(LOAD_LAST);
            firestore.collection("download_maps")
                    .limit(limit.get())
                    .orderBy("downloadDate", Query.Direction.DESCENDING)
                    .get().addOnCompleteListener((OnCompleteListener) new SwitchCompleteListener(2, this, limit));
        } else if (item.getItemId() == R.id.my_statistics) {
            loadMyStatistics("unknown");
        }
        return false;
    }

    /**
     * Loads up to LOAD_TOP download records, newest first, and passes the limit and token to
     * TaskCompleteListener in mode 0, which handles the result.
     */
    public final void loadMyStatistics(String token) {
        coordinateView.setText("Моя  статистика");
        foundView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        progressView.setProgressDescription("");
        progressView.setProgressStatus("Завантаження даних");

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();

        maps.clear();

        AtomicInteger limit = new AtomicInteger(LOAD_TOP);
        firestore.collection("download_maps")
                .orderBy("downloadDate", Query.Direction.DESCENDING)
                .limit(limit.get())
                .get().addOnCompleteListener(new TaskCompleteListener(this, limit, token, 0));
    }

    /**
     * Buckets each map's creation time into consecutive periods going back from now, then plots
     * one point per period. Counted timestamps are removed as they are counted, so each falls into
     * at most one bucket.
     */
    public static Bitmap createStatisticsChart(MapsCatalogActivity activity, ArrayList<SearchMap> mapsDateList, AtomicInteger counter, int mode) {

        ArrayList<Long> createdList = new ArrayList<>();
        for (SearchMap map : mapsDateList) {
            createdList.add(map.getCreated());
        }

        // number of chart points and how many of them get a date label
        int countDays;
        int labelCount;
        if (mode == DAYS_MODE) {
            // Multiplication binds tighter than the sum, so with counter 3 the chart has 7 + 3*2*7
            // = 49 days, and a label is drawn on every 49/7 = 7th point.
            countDays = 7 + counter.get() % 5 * 2 * 7;
            labelCount = 7;
        } else if (mode == WEEKS_MODE) {
            // With counter 2 the chart has 6 + 2*6 = 18 weeks, so every 18/6 = 3rd point is
            // labelled.
            countDays = 6 + counter.get() % 3 * 6;
            labelCount = 6;
        } else if (mode == MONTHS_MODE) {
            countDays = 5;
            labelCount = 5;
        } else {
            countDays = 10;
            labelCount = 1;
        }

        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);

        int widthDp = 600;
        int heightDp = 350;

        // ALPHA_8 stores only alpha, so the black paint is kept as opacity and the chart carries
        // no colour.
        Bitmap bitmap = Bitmap.createBitmap(widthDp, heightDp, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(bitmap);

        int lineColor = Color.BLACK;

        paint.setColor(lineColor);
        // Axes sit 10 pixels inside the bitmap edges: the x-axis along the bottom and the y-axis
        // along the left.
        canvas.drawLine(10, heightDp - 10, widthDp - 10, heightDp - 10,
                paint);
        canvas.drawLine(10, 10, 10, heightDp - 10, paint);

        Calendar cal = Calendar.getInstance();

        // Insertion order keeps the buckets newest first, which the drawing loop relies on to
        // place points from right to left.
        LinkedHashMap<String, Integer> linkedData = new LinkedHashMap<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM");

        Date dEnd = cal.getTime();
        Date dStart;

        for (int i = 0; i < countDays; i++) {

            // Each day bucket runs from 00:00:00 to 23:59:59 of the day cal points at, and cal
            // then steps back one day.
            if (mode == DAYS_MODE) {

                dStart = cal.getTime();

                Calendar calnew = Calendar.getInstance();
                calnew.setTime(dStart);
                int mYear = calnew.get(Calendar.YEAR);
                int mMonth = calnew.get(Calendar.MONTH);
                int mDay = calnew.get(Calendar.DAY_OF_MONTH);
                calnew.set(mYear, mMonth, mDay, 0, 0, 0);
                dStart = calnew.getTime();

                // The end is recomputed from cal on each pass, so the dEnd carried over from
                // earlier passes is not used in this mode.
                dEnd = cal.getTime();

                calnew.setTime(dEnd);
                mYear = calnew.get(Calendar.YEAR);
                mMonth = calnew.get(Calendar.MONTH);
                mDay = calnew.get(Calendar.DAY_OF_MONTH);
                calnew.set(mYear, mMonth, mDay, 23, 59, 59);
                dEnd = calnew.getTime();


                int countdate = countAndRemoveBetween(createdList, dStart, dEnd);
                String date = simpleDateFormat.format(dEnd);
                linkedData.put(date, countdate);

                cal.add(Calendar.DAY_OF_YEAR, -1);
            }

            if (mode == WEEKS_MODE) {

                dStart = cal.getTime();

                Calendar calnew = Calendar.getInstance();
                calnew.setTime(dStart);

                int mYear = calnew.get(Calendar.YEAR);
                int mMonth = calnew.get(Calendar.MONTH);
                int mDay = calnew.get(Calendar.DAY_OF_MONTH);
                // Sets the day back to the Monday of the same week, so the first bucket runs from
                // this week's Monday to now.
                calnew.set(mYear, mMonth, mDay, 0, 0, 0);

                calnew.setFirstDayOfWeek(Calendar.MONDAY);
                calnew.set(Calendar.DAY_OF_WEEK, calnew.getFirstDayOfWeek());

                dStart = calnew.getTime();
                int countdate = countAndRemoveBetween(createdList, dStart, dEnd);

                String date = simpleDateFormat.format(dStart) + "\n" + simpleDateFormat.format(dEnd);
                linkedData.put(date, countdate);

                cal.add(Calendar.WEEK_OF_YEAR, -1);
                // The next, older week ends where this one started.
                dEnd = dStart;
            }

            if (mode == MONTHS_MODE) {

                dStart = cal.getTime();

                Calendar calnew = Calendar.getInstance();
                calnew.setTime(dStart);
                int mYear = calnew.get(Calendar.YEAR);
                int mMonth = calnew.get(Calendar.MONTH);
                int mDay = calnew.get(Calendar.DAY_OF_MONTH);
                calnew.set(mYear, mMonth, mDay, 0, 0, 0);
                // The first bucket runs from the first of the current month to now; each later one
                // ends at the start of the month after it.
                calnew.set(Calendar.DAY_OF_MONTH, 1);

                dStart = calnew.getTime();
                int countdate = countAndRemoveBetween(createdList, dStart, dEnd);

                String date = simpleDateFormat.format(dStart) + "\n" + simpleDateFormat.format(dEnd);
                linkedData.put(date, countdate);

                cal.add(Calendar.MONTH, -1);
                dEnd = dStart;
            }
        }

        Collection<Integer> values = linkedData.values();
        // The map always holds at least 5 entries, because countDays is never below 5, so max
        // never sees an empty collection.
        int maxCount = Collections.max(values);

        // Points span the 580 pixels between the margins; with 7 days the step is 580/6, about
        // 96.7 pixels.
        float xPace = (widthDp - 20.0f) / (countDays - 1);
        // The 1.2 factor sets the top of the value range above the largest count, which leaves
        // room for the number drawn over the highest point.
        float maxValuePrc = maxCount * 1.2f;

        float prevY = -1.0f;
        float xTextPos = widthDp - 10; //column X coord

        int index = 0;

        // points are drawn from right (newest) to left (oldest)
        for (String label : linkedData.keySet()) {
            int val = linkedData.get(label);

            float yPos = FileUtils.mapRange(0, maxValuePrc, heightDp - 20, 10, val);

            // prevY is -1 only before the first point. After that, the segment joins the previous
            // point, one xPace to the right, to the current one.
            if (prevY != -1.0f) {
                canvas.drawLine(xTextPos + xPace, prevY, xTextPos, yPos, paint);
            }

            canvas.drawCircle(xTextPos, yPos, 5, paint);
            canvas.drawText(String.valueOf(val), xTextPos, yPos - 10, paint);

            // only every (countDays / labelCount)-th point gets a date label
            if (index % (countDays / labelCount) == 0) {
                String[] lineTxts = label.split("\n");
                // Two-line labels start 10 pixels higher: their lines are drawn at y 340 and 350,
                // and a one-line label sits at 350.
                float moveLabelMultiline = heightDp - (lineTxts.length - 1) * 10;

                for (int i = 0; i < lineTxts.length; i++) {
                    canvas.drawText(lineTxts[i], xTextPos, i * 10 + moveLabelMultiline, paint);
                }
            }

            xTextPos -= xPace;
            index++;
            prevY = yPos;
        }

        return bitmap;
    }

    @Override
    public final void onTutorialHide(int labelNum) {
        tutorialView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void showTutorial(TutorialItem item) {
        tutorialView.setVisibility(View.VISIBLE);
        tutorialView.setTutorialItem(item);
    }

    /**
     * Counts timestamps strictly between start and end, so values exactly on either bound are not
     * counted, and removes each counted value from the list in place.
     */
    public static int countAndRemoveBetween(ArrayList<Long> createdList, Date start, Date end) {
        int countIn = 0;
        Iterator<Long> iterator = createdList.listIterator();
        while (iterator.hasNext()) {
            Long created = iterator.next();
            Date date = new Date(created);
            if (date.after(start) && date.before(end)) {
                countIn++;
                iterator.remove();
            }
        }
        return countIn;
    }

    /**
     * Uses the same strict bounds as countAndRemoveBetween but leaves the list unchanged.
     */
    public static int countMapsBetween(MapsCatalogActivity activity, ArrayList<SearchMap> mapsDateList, Date start, Date end) {
        int countIn = 0;
        for (SearchMap map : mapsDateList) {
            Date date = new Date(map.getCreated());
            if (date.after(start) && date.before(end)) {
                countIn++;
            }
        }
        return countIn;
    }

    public static void downloadMap(MapsCatalogActivity activity, DownloadMap map, AtomicInteger counter, String token,
            AtomicBoolean flag) {
        // Looks up the catalog document named by the download record's remote id;
        // CatalogLoadListener receives the shared counter, token and flag to handle the result.
        DocumentReference docRef = FirebaseFirestore.getInstance().collection("maps").document(map.getRemouteMapID());
        docRef.get().addOnCompleteListener(new CatalogLoadListener(activity, map, counter, token, flag));
    }

    public final void showPickLocationFragment() {
        PickLocationFragment pickLocationFragment = new PickLocationFragment();
        Bundle args = new Bundle();
        args.putDouble("LAT", currentLocation.latitude);
        args.putDouble("LNG", currentLocation.longitude);
        args.putFloat("ZOOM", zoom);
        if (gpsLocation != null) {
            args.putDouble("GPS_LAT", gpsLocation.latitude);
            args.putDouble("GPS_LNG", gpsLocation.longitude);
        }
        pickLocationFragment.setArguments(args);
        pickLocationFragment.show(getSupportFragmentManager(), "PickLocationFragment");
    }

    /**
     * Despite its name, this deletes the map's Firestore document from "maps" and leaves the rest
     * to SwitchCompleteListener mode 1.
     */
    public final void downloadMapData(final SearchMap map) {
        progressView.setVisibility(View.VISIBLE);

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();

        progressView.setProgressDescription("видалення з бази данних");
        DocumentReference docRef = firestore.collection("maps")
                .document(map.getId());

        docRef.delete()
                .addOnCompleteListener((OnCompleteListener) new SwitchCompleteListener(1, this, map));
    }

    /**
     * Deletes the stored thumbnail first. When there is no thumbnail URL it goes straight to
     * deleting the document, and the success and failure listeners take over once the image
     * deletion finishes.
     */
    public final void downloadThumbnail(SearchMap map) {
        StorageReference ref;
        FirebaseStorage storage = FirebaseStorage.getInstance();

        if (map.getThumbUrl() != null) {
            ref = storage.getReferenceFromUrl(map.getThumbUrl());
        } else {
            downloadMapData(map);
            return;
        }

        progressView.setProgressDescription("видалення картинки");
        ref.delete()
                .addOnSuccessListener(new MapDeleteSuccessListener(this, map, 1))
                .addOnFailureListener(new MapDeleteFailureListener(this, map, 1));
    }

    /**
     * Passes the map's south-west and north-east corners and its thumbnail URL, together with the
     * current search location, to the area dialog.
     */
    public final void showLocationFragment(SearchMap map) {
        double swLat = map.getSwLat();
        double swLng = map.getSwLng();
        double neLat = map.getNeLat();
        double neLng = map.getNeLng();
        String bitmapUrl = map.getThumbUrl();

        double myLat = currentLocation.latitude;
        double myLng = currentLocation.longitude;

        LocationAreaFragment pickLocationFragment = new LocationAreaFragment();
        Bundle args = new Bundle();
        args.putDouble("swLat", swLat);
        args.putDouble("swLng", swLng);
        args.putDouble("neLat", neLat);
        args.putDouble("neLng", neLng);
        args.putString("bitmapUrl", bitmapUrl);

        args.putDouble("myLat", myLat);
        args.putDouble("myLng", myLng);
        pickLocationFragment.setArguments(args);
        pickLocationFragment.show(getSupportFragmentManager(), "LocationAreaFragment");
    }

    /**
     * The parameter hides the field of the same name, so this.currentLocation below refers to the
     * field and not to the location being searched.
     */
    public final void searchMapsAt(LatLng currentLocation) {
        Object[] args = new Object[1];
        double myLat = currentLocation.latitude;
        double myLng = currentLocation.longitude;
        // The title says current (or unknown, at 0,0) location only when the search point equals
        // the last known position exactly; any other point shows formatted coordinates.
        if (myLat == Prefs.getLastLatitude(this) && myLng == Prefs.getLastLongitude(this)) {
            if (myLng == 0 && myLat == 0) {
                args[0] = getString(R.string.unknown_location);
            } else {
                args[0] = getString(R.string.current_location);
            }
        } else {
            args[0] = FileUtils.formatCoordinate(this, myLat, myLng);
        }
        coordinateView.setText(getString(R.string.available_maps_for_latlng, args));
        foundView.setVisibility(View.GONE);

        // When offline nothing is saved or queried, and the list is cleared by showNoInternet.
        if (NetworkKt.isNetworkAvailable(this)) {

            // The search point is saved only when a search is actually started, so onCreate
            // restores the last location that was searched while online.
            PreferenceUtils.getPreferences(this).edit().putFloat("last_Searchlat", (float) myLat).apply();
            PreferenceUtils.getPreferences(this).edit().putFloat("last_Searchlng", (float) myLng).apply();

            progressView.setVisibility(View.VISIBLE);
            if (!premium) {
                double random = Math.random();
                // Non-premium users see the ad on about 35% of searches, and only when the stored
                // location has non-zero coordinates.
                if (random < 0.35 && this.currentLocation != null && this.currentLocation.longitude != 0 && this.currentLocation.latitude != 0) {
                    AdHelper.show("new_fragment");
                }
            }
            SwitchAction searchAction = new SwitchAction(this, currentLocation, 28);
            int status = MapDownloadChecker.status;
            // without known local downloads, this device's downloads are fetched first
            if (((List) MapManager.getInstance().downloadMaps).isEmpty()) {
                CollectionReference downloads = FirebaseFirestore.getInstance().collection("download_maps");
                String deviceId = Settings.Secure.getString(getContentResolver(), "android_id");
                downloads.whereEqualTo("deviceID", deviceId).get()
                        .addOnCompleteListener((OnCompleteListener) new TaskCompleteHandler(searchAction, 3));
            } else {
                searchAction.invoke();
            }
        } else {
            showNoInternet();
        }
    }

    /**
     * Clears the list and notifies the adapter so stale results are not left under the no-internet
     * message.
     */
    public final void showNoInternet() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(R.string.no_internet);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_wifi, 0, 0);

        maps.clear();
        adapter.notifyDataSetChanged();
    }
}
