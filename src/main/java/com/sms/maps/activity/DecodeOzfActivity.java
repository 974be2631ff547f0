/*
 * Places a loaded bitmap on a map as a movable overlay, then offers a dialog that splits the
 * bitmap into a grid of geo-referenced tiles. onCreate wires the crop view, buttons and move view,
 * and requests the map fragment asynchronously. onMapReady(MapDelegateHolder) stores the map and
 * attaches the control view, and showMapPreview puts the image on that map. When the move view
 * reports a part as ready or saved, showGenerateDialog merges the part's bounds into the shared
 * bounds field according to boundsMode and builds the grid dialog. cropTile cuts one grid cell out
 * of a bitmap and interpolates that cell's corner coordinates from the given bounds.
 */
package com.sms.maps.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.n0_2;

import app.renderer.MapReadyCallback;
import app.maps.delegate.MapDelegateHolder;

import com.google.android.gms.maps.CameraUpdateFactory;
import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.isseiaoki.simplecropview.CropImageView;
import com.sms.maps.R;
import com.sms.maps.models.MapPart;
import com.sms.maps.views.CustomProgressView;
import com.sms.maps.views.MapControllView;
import com.sms.maps.views.move.MapMoveView;

import app.dialog.MoveDistanceDialog;

import app.maps.ui.BaseActivity2;

import geo.GeoPoint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import app.map.MapControlCallback;

import app.map.move.AnchorPosition;
import app.map.move.MapMoveListener;

import app.maps.ui.ButtonClickListener;
import app.maps.ui.CropOrOpenClickListener;
import app.maps.ui.FullClickListener;
import app.maps.ui.MapTouchListener;
import app.maps.ui.PickerChangeListener;

/**
 * The activity is its own map-ready, move and control callback, so the map, the move view and the
 * control view all report back into the fields below.
 */
public class DecodeOzfActivity extends BaseActivity2 implements MapReadyCallback, MapMoveListener, MapControlCallback  {

    public static final int FLAG;
    public MapDelegateHolder map;
    public MapMoveView moveMapView;
    public Button openButton;
    public CropImageView cropImageView;
    public View cropView;
    public View saveButton;
    public Paint paint;
    public int index = -1;

    public TextView fileName;
    public TextView fileFormat;
    public CustomProgressView progressView;
    public File outputFile;
    public File inputFile;
    /**
     * Image being placed on the map; onPartSaved and onPartReady pass it to showGenerateDialog,
     * which also writes its argument back here.
     */
    public Bitmap bitmap;
    /**
     * Geographic extent of the current image; showGenerateDialog replaces it or merges new corners
     * into it.
     */
    public LatLngBounds bounds;
    /**
     * 0 replaces bounds wholesale, 1 takes only the new south-west corner, 2 only the new
     * north-east corner; any other value leaves bounds unchanged.
     */
    public int boundsMode;
    public MapControllView mapControlView;

    static {
        FLAG = 0;
    }

    /**
     * Cuts grid cell (row, column) out of largeBitmap and gives it bounds interpolated from
     * mapBounds; rows and columns must be positive and row and column inside them. Example:
     * 1000x600 px, 3 columns, 2 rows, cell (1, 2) gives cell size 333.33x300 and the pixel rect
     * left 667, top 300, right 1000, bottom 600.
     */
    public static HashMap cropTile(DecodeOzfActivity parent, LatLngBounds mapBounds, Bitmap largeBitmap, int rows, int columns, int row, int column) {
        HashMap hashMap = new HashMap();
        double width = (double) largeBitmap.getWidth() / columns;
        double height = (double) largeBitmap.getHeight() / rows;
        LatLng northEast = mapBounds.northeast;
        double northEastLat =  northEast.latitude;
        GeoPoint northEastPoint = new GeoPoint(northEastLat, northEast.longitude);
        LatLng southWest = mapBounds.southwest;
        double southWestLat =  southWest.latitude;
        GeoPoint southWestPoint = new GeoPoint(southWestLat, southWest.longitude);
        double topY = northEastPoint.getLatitude();
        double bottomY = southWestPoint.getLatitude();
        double leftX = southWestPoint.getLongitude();
        double rightX = northEastPoint.getLongitude();
        // Each edge is rounded from the exact fractional cell size, so the right edge of one cell
        // equals the left edge of the next and the last cell ends at the bitmap's full size,
        // leaving no gap or overlap.
        int top = (int) Math.round(row * height);
        int bottom = (int) Math.round((row + 1) * height);
        int left = (int) Math.round(column * width);
        int right = (int) Math.round((column + 1) * width);
        Rect rect = new Rect(left, top, right, bottom);
        Bitmap createBitmap = Bitmap.createBitmap(largeBitmap, rect.left, rect.top, rect.width(), rect.height());
        // Latitude runs linearly in degrees from topY at pixel row 0 to bottomY at the full
        // height, and longitude from leftX to rightX across the width; with north 50, south 49 and
        // height 600, row 300 maps to 49.5.
        double topValue = interpolate(0.0D, largeBitmap.getHeight(), topY, bottomY, top);
        double bottomValue = interpolate(0.0D, largeBitmap.getHeight(), topY, bottomY, bottom);
        double leftValue = interpolate(0.0D, largeBitmap.getWidth(), leftX, rightX, left);
        double rightValue = interpolate(0.0D, largeBitmap.getWidth(), leftX, rightX, right);
        GeoPoint southWestCorner = GeoPoint.create(leftValue, bottomValue);
        GeoPoint northEastCorner = GeoPoint.create(rightValue, topValue);

        // Only sides on the outer border of the grid are rounded to six decimals, while inner
        // sides keep full precision, so neighbours computed from the same pixel edge get identical
        // coordinates.
        double southLat = row == rows - 1 ? roundTo6Decimals(southWestCorner.latitude) : southWestCorner.latitude;
        double westLng = column == 0 ? roundTo6Decimals(southWestCorner.longitude) : southWestCorner.longitude;
        double eastLng = column == columns - 1 ? roundTo6Decimals(northEastCorner.longitude) : northEastCorner.longitude;
        double northLat = row == 0 ? roundTo6Decimals(northEastCorner.latitude) : northEastCorner.latitude;

        MapPart part = new MapPart();
        part.setBounds(new LatLngBounds(new LatLng(southLat, westLng), new LatLng(northLat, eastLng)));
        // The result holds the tile bitmap under "b" and its MapPart under "mp".
        hashMap.put("b", createBitmap);
        hashMap.put("mp", part);
        Log.d("TEST12", "i = " + row + ", j = " + column + ", rect = " + rect.toString()+ ", Bounds = "+part.getBounds().toString());
        return hashMap;
    }

    /**
     * Fits the camera to bounds with 100 px padding and shows the transparency slider. It then
     * hands the bitmap to the move view as a visible part with those bounds and hides the open
     * button and file labels. The map field must already be set by onMapReady(MapDelegateHolder).
     */
    public static void showMapPreview(DecodeOzfActivity activity, LatLngBounds bounds, Bitmap bitmap) {
        activity.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        activity.mapControlView.transparencySeekBar.setVisibility(View.VISIBLE);
        MapPart part = new MapPart();
        part.setBounds(bounds);
        part.setVisible(true);
        activity.moveMapView.setMapPart(part);
        activity.moveMapView.attachMap(activity.map);
        activity.moveMapView.loadImage(null, bitmap);
        activity.openButton.setVisibility(View.INVISIBLE);
        activity.fileFormat.setVisibility(View.INVISIBLE);
        activity.fileName.setVisibility(View.INVISIBLE);
    }

    // Linearly maps t from the range [start, end] onto [sv, ev].
    public static double interpolate(double start, double end, double sv, double ev, double t) {
        // Example: start 0, end 600, sv 50, ev 49, t 300 gives (50*600 + 300*(-1))/600 = 49.5;
        // when start equals end the range is zero and the double division yields NaN or infinity.
        double range = end - start;
        return (sv * range + (t - start) * (ev - sv)) / range;
    }

    /**
     * Writes the original size, the split counts and the per-tile size into textView, with tile
     * size by integer division (width 1000 and sld 3 show 333px). It then draws the grid in red
     * over a copy of previewBitmap. sld splits the width and slda the height.
     */
    public static void drawGridPreview(TextView textView, Bitmap bitmap, int sld, int slda, ImageView imageview_As_preview, Bitmap previewBitmap) {
        textView.setText(new StringBuilder(new StringBuilder(new String()).append("Оригінальний розмір: ").append(bitmap.getWidth()).append("px/").append(bitmap.getHeight()).append("px").toString() + "\nГоризонтальних розділень: " + sld + ", вертикальних розділень:" + slda).append("\nНовий розмір: ").append(bitmap.getWidth() / sld).append("px/").append(bitmap.getHeight() / slda).append("px").toString());
        Bitmap gridBitmap = Bitmap.createBitmap(previewBitmap);
        Canvas canvas = new Canvas(gridBitmap);
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(-65536);
        // slda - 1 horizontal lines and sld - 1 vertical lines are drawn; with sld 3 and slda 2
        // that is one line at half height and two at a third and two thirds of the width.
        for (int i = 1; i < slda; i++) {
            float height = (((float) gridBitmap.getHeight()) / slda) * ((float) i);
            canvas.drawLine(0.0f, height, (float) gridBitmap.getWidth(), height, paint);
        }
        for (int i2 = 1; i2 < sld; i2++) {
            float width = (((float) gridBitmap.getWidth()) / sld) * ((float) i2);
            canvas.drawLine(width, 0.0f, width, (float) gridBitmap.getHeight(), paint);
        }
        // The border is drawn separately because the loops skip the outer edges.
        canvas.drawRect(0.0f, 0.0f, (float) gridBitmap.getWidth(), (float) gridBitmap.getHeight(), paint);
        imageview_As_preview.setImageBitmap(gridBitmap);
    }

    /**
     * The anchor is stored before updateAnchor so the update uses the new position.
     */
    public final void setMoveState(AnchorPosition anchorPosition) {
        MapMoveView moveMapView = this.moveMapView;
        moveMapView.setAnchorPosition(anchorPosition);
        moveMapView.updateAnchor();
    }

    /**
     * The value is applied to the move view as its transparency.
     */
    @Override
    public final void onZoomChanged(float f) {
        moveMapView.setTransparency(f);
    }

    @Override
    public final void onMapReady() {
        // The transparency slider moved: the overlay takes its value.
        onZoomChanged(mapControlView.getTransparrency());
    }

    @Override
    public final void onPartUpdated(MapPart part) {

    }

    /**
     * Hides and resets the move view, then opens the tile dialog with the part's bounds and the
     * stored bitmap.
     */
    @Override
    public final void onPartSaved(MapPart part) {
        moveMapView.setVisibility(View.GONE);
        moveMapView.reset();
        showGenerateDialog(part.getBounds(), bitmap);
    }

    /**
     * Same handling as onPartSaved.
     */
    @Override
    public final void onPartReady(MapPart part) {
        moveMapView.setVisibility(View.GONE);
        moveMapView.reset();
        showGenerateDialog(part.getBounds(), bitmap);
    }

    @Override
    public final void updateProgress(String percent) {
        progressView.setProgressStatus(percent);
    }

    @Override
    public final void showMoveViewPrefs(AnchorPosition anchorPosition, int i, Uri uri) {
        MoveDistanceDialog.newInstance(anchorPosition, i, uri).show(this.getSupportFragmentManager(), "MapMoveViewPreffsDialog");
    }

    /**
     * The map is only stored here, so showMapPreview needs this call to have run first.
     */
    @Override
    public final void onMapReady(MapDelegateHolder map) {
        this.map = map;
        mapControlView.attachMap(map, this);
    }

    public final void onMoveStepChanged(int i) {
        moveMapView.setZoomExponent(i);
    }

    @Override
    public void onGpsBtnClick(View view) {

    }

    @Override
    public void onMapSelected(int i, long l) {

    }

    public void onTextChanged(String text) {

    }

    /**
     * Merges newBounds into bounds, restores the main controls, then builds the tile dialog around
     * bitmap. It returns right after restoring the controls when bitmap is null. Pickers choose
     * the column and row counts, and the preview shows the resulting grid.
     */
    public final void showGenerateDialog(LatLngBounds newBounds, Bitmap bitmap) {
        Bitmap bitmap2 = bitmap;
        this.bitmap = bitmap;
        // Modes 1 and 2 read the unchanged corner from the current bounds, so bounds must already
        // be set for them.
        if (boundsMode == 0) {
            bounds = newBounds;
        } else if (boundsMode == 2) {
            bounds = new LatLngBounds(bounds.southwest, newBounds.northeast);
        } else if (boundsMode == 1) {
            bounds = new LatLngBounds(newBounds.southwest, bounds.northeast);
        }
        // These controls come back before the null check, so they reappear even when there is no
        // image to split.
        progressView.setVisibility(View.INVISIBLE);
        openButton.setVisibility(View.VISIBLE);
        fileName.setVisibility(View.VISIBLE);
        fileFormat.setVisibility(View.VISIBLE);
        if (bitmap == null) {
            return;
        }
        View dialogView = View.inflate(this, R.layout.ozf_generation_dialog, null);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.image_preview);
        NumberPicker numberPicker = (NumberPicker) dialogView.findViewById(R.id.numberPickerHorizontal);
        NumberPicker numberPicker2 = (NumberPicker) dialogView.findViewById(R.id.numberPicker_Vertical);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(40);
        // Initial counts give one split per started 10000 px: width 25000 gives 3 columns and
        // height 8000 gives 1 row; the pickers allow 1 to 40.
        numberPicker.setValue((bitmap.getWidth() / 10000) + 1);
        numberPicker2.setMinValue(1);
        numberPicker2.setMaxValue(40);
        numberPicker2.setValue((bitmap.getHeight() / 10000) + 1);
        // Scale the preview down so that its larger side is at most 1000 px.
        int scaledWidth = 1000;
        if (bitmap.getWidth() > 1000 || bitmap.getHeight() > 1000) {
            int scaledHeight;
            // This comparison amounts to width >= height: landscape 4000x3000 scales to 1000x750,
            // and portrait 2000x5000 scales to 400x1000.
            if (((float) bitmap.getWidth()) / ((float) 1000) >= ((float) bitmap.getHeight()) / ((float) 1000)) {
                scaledHeight = (int) ((1000 / (float) bitmap.getWidth()) * ((float) bitmap.getHeight()));
            } else {
                scaledWidth = (int) ((1000 / (float) bitmap.getHeight()) * ((float) bitmap.getWidth()));
                scaledHeight = 1000;
            }
            bitmap2 = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        }
        // When neither side exceeds 1000 px, the preview is the original bitmap itself.
        imageView.setImageBitmap(bitmap2);
        TextView textView = (TextView) dialogView.findViewById(R.id.info_text_view);
        // Each listener gets the original for the size text and the preview for drawing the grid.
        numberPicker.setOnValueChangedListener(new PickerChangeListener(this, textView, bitmap, numberPicker, numberPicker2, imageView, bitmap2, 0));
        numberPicker2.setOnValueChangedListener(new PickerChangeListener(this, textView, bitmap, numberPicker, numberPicker2, imageView, bitmap2, 1));
        // Draws the starting grid, since the picker listeners only fire on later changes.
        drawGridPreview(textView, bitmap, numberPicker.getValue(), numberPicker2.getValue(), imageView, bitmap2);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        n0_2 generateListener = new n0_2(this, bitmap, numberPicker, numberPicker2);
        builder.setPositiveButton("Генерировать", generateListener);
        // The dialog is built before the buttons are wired because their listeners receive it.
        AlertDialog dialog = builder.create();
        dialogView.findViewById(R.id.sw_btn).setOnClickListener(new ButtonClickListener(this, bitmap, numberPicker2, numberPicker, dialog, 0));
        dialogView.findViewById(R.id.ne_btn).setOnClickListener(new ButtonClickListener(this, bitmap, numberPicker2, numberPicker, dialog, 1));
        dialogView.findViewById(R.id.full_btn).setOnClickListener(new FullClickListener(this, bitmap, dialog, 0));
        imageView.setOnTouchListener(new MapTouchListener(this, numberPicker2, numberPicker, bitmap, dialog));
        dialogView.findViewById(R.id.cropBtn).setOnClickListener(new FullClickListener(this, bitmap2, dialog, 1));
        // The saveButton field now points at the dialog's button, replacing the one found in
        // onCreate.
        saveButton = dialogView.findViewById(R.id.saveBtn);
        saveButton.setOnClickListener(new androidx.appcompat.widget.c_2(3, this, bitmap));
        dialog.show();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set the main layout to be used for this activity.
        setContentView(R.layout.activity_decode_ozf);
        cropImageView = findViewById(R.id.cropImageView);
        cropImageView.setCropMode(CropImageView.CropMode.FREE);
        cropImageView.setBackgroundColor(-5);
        cropImageView.setOverlayColor(-1440998372);
        cropImageView.setFrameColor(getResources().getColor(R.color.frame));
        cropImageView.setHandleColor(getResources().getColor(R.color.handle));
        cropImageView.setGuideColor(getResources().getColor(R.color.guide));
        cropImageView.setFrameStrokeWeightInDp(1);
        cropImageView.setGuideStrokeWeightInDp(1);
        cropImageView.setHandleSizeInDp((int) getResources().getDimension(R.dimen.handle_size));
        cropImageView.setAnimationEnabled(true);
        cropView = findViewById(R.id.cropView);
        // The crop view starts hidden.
        cropView.setVisibility(8);
        findViewById(R.id.confirm_crop).setOnClickListener(new CropOrOpenClickListener(this, 0));
        findViewById(R.id.cancel_crop).setOnClickListener(new CropOrOpenClickListener(this, 1));
        openButton = findViewById(R.id.button_open);
        progressView = findViewById(R.id.progress_view);
        saveButton = findViewById(R.id.saveBtn);
        moveMapView = findViewById(R.id.move_map_view);
        moveMapView.setMoveListener(this);
        moveMapView.setVisibility(View.GONE);
        mapControlView = findViewById(R.id.map_controll_view);
        // The transparency slider stays hidden until showMapPreview shows it.
        mapControlView.transparencySeekBar.setVisibility(View.INVISIBLE);
        paint = new Paint(1);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        progressView.setVisibility(View.INVISIBLE);
        // The file labels start hidden; showGenerateDialog and showMapPreview change their
        // visibility.
        fileName = findViewById(R.id.decode_file_name);
        fileFormat = findViewById(R.id.decode_file_format);
        fileFormat.setVisibility(View.INVISIBLE);
        fileName.setVisibility(View.INVISIBLE);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_view)).getMapAsync(this);
        openButton.setOnClickListener(new CropOrOpenClickListener(this, 2));
    }

    /**
     * Example: 49.12345678 becomes 49123456.78, which rounds to 49123457, giving 49.123457.
     */
    public static double roundTo6Decimals(double d) {
        double pow = Math.pow(10.0d, 6.0d);
        return ((double) Math.round(d * pow)) / pow;
    }

    /**
     * Reads the whole file as text in the platform default charset. Every line, the last included,
     * ends in a single "\n". An empty file gives an empty string.
     */
    public static String readFile(File file) throws IOException {
        FileInputStream stream = new FileInputStream(file);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder stringBuilder = new StringBuilder();
        while (true) {
            String readLine;
            if ((readLine = bufferedReader.readLine()) == null) {
                bufferedReader.close();
                readLine = stringBuilder.toString();
                stream.close();
                return readLine;
            }
            stringBuilder.append(readLine).append("\n");

        }
    }

    /**
     * Uses the third and fourth comma-separated fields as x and y, narrowed from double to float;
     * "a,b,12.5,7" gives (12.5, 7.0). Fewer than four fields throws
     * ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
     */
    public static PointF parsePoint(String line) {
        String[] parts = line.split(",");
        return new PointF((float)Double.parseDouble(parts[2]), (float)Double.parseDouble(parts[3]));
    }

    /**
     * Same fields as parsePoint, but the fourth is latitude and the third longitude:
     * "a,b,30.5,50.4" gives latitude 50.4, longitude 30.5.
     */
    public static LatLng parseLatLng(String line) {
        String[] parts = line.split(",");
        return new LatLng(Double.parseDouble(parts[3]), Double.parseDouble(parts[2]));
    }
}
