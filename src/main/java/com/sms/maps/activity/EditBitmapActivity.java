/*
 * Lets the user rotate and crop an image passed in the EXTRA_INPUT_URI extra, then saves the
 * result. onCreate copies the input to cacheDir/tmp.jpg and posts a load into EditBitmapView, and
 * it wires repeating rotate and move buttons. The save item re-decodes the image, applies the
 * view's rotation matrix, converts the on-screen crop rectangle into pixels and hands the result
 * to SaveBitmapTask with the output and thumbnail URIs. onDestroy deletes the cache copy.
 */
package com.sms.maps.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.m2_2;

import com.sms.maps.R;
import com.sms.maps.views.EditBitmapView;

import app.dispatch.SwitchRunnable;

import app.elevation.ElevationChartLoader;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import app.map.EditBitmapListener;

import app.map.move.RepeatTouchListener;

import tasks.SaveBitmapTask;

import app.maps.ui.BaseActivity2;
import app.maps.ui.EditActionListener;

import utils.FileUtils;

public class EditBitmapActivity extends BaseActivity2 implements EditBitmapListener {
    public static final int NO_FLAGS;
    public View progressOverlay;
    public EditBitmapView editView;
    /**
     * Null until onCreateOptionsMenu runs, which is why each use checks it first.
     */
    public MenuItem saveMenuItem;
    public TextView angleText;
    public View cornerHintView;

    static {
        NO_FLAGS = 0;
    }

    /**
     * Copies the content behind uri byte for byte through file channels into the fixed cache file
     * tmp.jpg, overwriting any earlier copy, and returns that file's Uri.
     */
    public final Uri copyToCache(Uri uri) throws IOException {
        FileDescriptor fd = getContentResolver().openFileDescriptor(uri, "r").getFileDescriptor();
        FileChannel source = new FileInputStream(fd).getChannel();
        File destFile = new File(getCacheDir(), "tmp.jpg");
        FileChannel dup = new FileOutputStream(destFile).getChannel();
        try {
            source.transferTo(0, source.size(), dup);
        } finally {
            if (source != null) {
                source.close();
            }
            if (dup != null) {
                dup.close();
            }
        }
        return Uri.fromFile(destFile);
    }

    public final void updateAngleText() {
        TextView textView = angleText;
        // One decimal with a degree sign, e.g. 12.34 shows "12.3°"; the default locale decides the
        // decimal separator.
        String format = String.format("%.1f°", new Object[]{Float.valueOf(editView.getRotationAngle())});
        textView.setText(format);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_bitmap);
        (progressOverlay = findViewById(R.id.progress_crop)).setOnTouchListener(new m2_2(this, 2));
        editView = findViewById(R.id.EditBitmapView);
        angleText = findViewById(R.id.textView8);
        Uri uri = (Uri) getIntent().getExtras().getParcelable("EXTRA_INPUT_URI");
        // If copying fails, the original input Uri is kept and loading continues with it.
        try {
            uri = copyToCache(uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("EditBitmapActivity1", "sourceUri toString()= " + uri.toString());
        Log.d("EditBitmapActivity1", "sourceUri getPath()= " + uri.getPath());
        // The progress overlay is shown and the save item hidden before loading starts.
        progressOverlay.setVisibility(0);
        MenuItem menuItem = saveMenuItem;
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
        cornerHintView = findViewById(R.id.move_touch_point_buttons_container);
        // Registered here and removed again in onDestroy.
        editView.listeners.add(this);
        // The load is posted to the view, so it runs after onCreate returns.
        editView.post(new SwitchRunnable(8, this, uri));
        // Each control is wrapped in RepeatTouchListener; the rotate buttons use action codes 1 to
        // 4 and the move buttons 5, 6, 7 and 0.
        findViewById(R.id.imageViewRotateLeft).setOnTouchListener(new RepeatTouchListener(new EditActionListener(this, 1)));
        findViewById(R.id.imageViewRotateRight).setOnTouchListener(new RepeatTouchListener(new EditActionListener(this, 2)));
        findViewById(R.id.imageViewRotateLeftSmall).setOnTouchListener(new RepeatTouchListener(new EditActionListener(this, 3)));
        findViewById(R.id.imageViewRotateRightSmall).setOnTouchListener(new RepeatTouchListener(new EditActionListener(this, 4)));
        findViewById(R.id.move_left).setOnTouchListener(new RepeatTouchListener(new EditActionListener(this, 5)));
        findViewById(R.id.move_right).setOnTouchListener(new RepeatTouchListener(new EditActionListener(this, 6)));
        findViewById(R.id.move_top).setOnTouchListener(new RepeatTouchListener(new EditActionListener(this, 7)));
        findViewById(R.id.move_bottom).setOnTouchListener(new RepeatTouchListener(new EditActionListener(this, 0)));
        updateAngleText();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_bitmap_options_menu, menu);
        // Keeps the item so the load and save paths can hide it.
        saveMenuItem = menu.findItem(R.id.save_edit_bitmap);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes the cache copy made by copyToCache.
        File file = new File(getCacheDir(), "tmp.jpg");
        if (file.exists()) {
            file.delete();
        }
        editView.listeners.remove(this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.save_edit_bitmap) {
            Uri uri = (Uri) getIntent().getExtras().getParcelable("EXTRA_OUTPUT_URI");
            Uri uri2 = (Uri) getIntent().getExtras().getParcelable("EXTRA_OUTPUT_THUMB_URI");
            // The overlay is shown and the save item hidden while the save runs.
            progressOverlay.setVisibility(0);
            MenuItem menuItem3 = saveMenuItem;
            if (menuItem3 != null) {
                menuItem3.setVisible(false);
            }
            EditBitmapView editBitmapView = this.editView;
            // The image is decoded again from imageUri with 20000 as the limit, replacing the
            // view's bitmap, rather than saving the bitmap already on screen.
            editBitmapView.bitmap = EditBitmapView.decodeSampledBitmap(editBitmapView.getContext(), editBitmapView.imageUri, 20000);
            int width = editBitmapView.bitmap.getWidth();
            int height = editBitmapView.bitmap.getHeight();
            // The rotation matrix is applied with filtering, producing the turned image that the
            // crop fractions below refer to.
            Bitmap createBitmap = Bitmap.createBitmap(editBitmapView.bitmap, 0, 0, width, height, editBitmapView.rotateMatrix, true);
            RectF rectF = editBitmapView.rotatedBounds;
            float f = rectF.left;
            float f2 = rectF.right;
            RectF rectF2 = editBitmapView.cropRect;
            // The crop rectangle is converted to fractions of the turned image's bounds on screen and
            // then to pixels of the rotated bitmap, e.g. crop left halfway across the image gives
            // width/2.
            int left = (int) (FileUtils.mapRange(f, f2, 0.0f, 1.0f, rectF2.left) * createBitmap.getWidth());
            int right = (int) (FileUtils.mapRange(rectF.left, rectF.right, 0.0f, 1.0f, rectF2.right) * createBitmap.getWidth());
            int top = (int) (FileUtils.mapRange(rectF.top, rectF.bottom, 0.0f, 1.0f, rectF2.top) * createBitmap.getHeight());
            // The crop height is the bottom fraction in pixels minus top; a crop outside the
            // rotated bitmap makes createBitmap throw IllegalArgumentException.
            Bitmap createBitmap2 = Bitmap.createBitmap(createBitmap, left, top, right - left, (int) (FileUtils.mapRange(rectF.top, rectF.bottom, 0.0f, 1.0f, rectF2.bottom) * createBitmap.getHeight()) - top);
            new SaveBitmapTask(this, new ElevationChartLoader(this, 9), createBitmap2, uri, uri2).execute(new Void[0]);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
