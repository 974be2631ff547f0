package com.google.android.gms.internal.measurement;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sms.maps.activity.DecodeOzfActivity;

import java.io.File;
import java.io.IOException;

import app.maps.ui.TileTaskCallback;

/**
 * Merged callback, by kind. Kind 25: the OZF decoding of DecodeOzfActivity (owner); when the picture
 * is decoded, its bounds are read from the OziExplorer .map file (target: its MMPLL corner lines)
 * and the picture is offered for cropping.
 */
public final class m4_2 implements TileTaskCallback {
    public final Object owner;
    public final Object target;
    public final int kind;

    public m4_2(Object owner, Object target, int kind) {
        this.owner = owner;
        this.target = target;
        this.kind = kind;
    }

    /** A cluster renderer's marker cache (app.cluster.ClusterRenderer): markers by the item or cluster they show. */
    public m4_2(Object owner) {
        this(owner, new java.util.HashMap<Object, Object>(), -1);
    }

    @Override
    public void onStart() {
        // Shows progress and hides the open button until onResult restores both.
        DecodeOzfActivity activity = (DecodeOzfActivity) owner;
        activity.progressView.setVisibility(View.VISIBLE);
        activity.openButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Example: 42.7 shows "42%"; the cast truncates toward zero.
     */
    @Override
    public void onProgress(double progress) {
        ((DecodeOzfActivity) owner).progressView.setProgressStatus((int) progress + "%");
    }

    @Override
    public void onResult(Bitmap result) {
        DecodeOzfActivity activity = (DecodeOzfActivity) owner;
        activity.progressView.setVisibility(View.INVISIBLE);
        activity.openButton.setVisibility(View.VISIBLE);
        LatLngBounds bounds = null;
        try {
            // The bounds start inverted, so the first MMPLL corner sets all four.
            double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
            for (String line : DecodeOzfActivity.readFile((File) target).split("\n")) {
                if (!line.startsWith("MMPLL")) continue;
                LatLng corner = DecodeOzfActivity.parseLatLng(line);
                minLat = Math.min(minLat, corner.latitude);
                maxLat = Math.max(maxLat, corner.latitude);
                minLng = Math.min(minLng, corner.longitude);
                maxLng = Math.max(maxLng, corner.longitude);
            }
            // False when no MMPLL line was found, so bounds stay null.
            if (minLat <= maxLat && minLng <= maxLng) {
                bounds = new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
            }
        } catch (IOException | RuntimeException e) {
            // A read or parse failure leaves bounds null and ends in the toast below.
            e.printStackTrace();
        }
        // If either is missing, the file cannot be used: a short toast names it and nothing is
        // stored.
        if (result == null || bounds == null) {
            Toast.makeText(activity, "\u043e\u0448\u0438\u0431\u043a\u0430, \u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043f\u0440\u043e\u0447\u0438\u0442\u0430\u0442\u044c \u0444\u0430\u0439\u043b "
                    + ((File) target).getName(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The full-size picture and its bounds are kept; only the view gets the scaled copy.
        activity.bitmap = result;
        activity.bounds = bounds;
        // The crop view shows a copy of at most 2000 px a side; the crop is scaled back to the picture.
        float scale = Math.min(1f, 2000f / Math.max(result.getWidth(), result.getHeight()));
        // Example: 4000x3000 gives scale 0.5 and a 2000x1500 preview; a 1500 px picture is shown
        // as is. Each side is at least 1 px, so a very thin picture still scales.
        Bitmap preview = scale < 1f ? Bitmap.createScaledBitmap(result, Math.max(1, (int) (result.getWidth() * scale)),
                Math.max(1, (int) (result.getHeight() * scale)), true) : result;
        activity.cropImageView.setImageBitmap(preview);
        activity.cropView.setVisibility(View.VISIBLE);
    }
}
