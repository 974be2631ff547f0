/*
 * Glide calls build to get the loader, and buildLoadData chooses the picture's side length and
 * keys the load by the track object. The fetcher draws the bitmap inside loadData itself and hands
 * it straight to the callback. It therefore holds nothing to clean up or cancel.
 */
package trackloading;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.sms.maps.models.Track;

import utils.FileUtils;

/**
 * Glide loader factory for track previews: the track's line drawn into a square picture of the
 * requested size (200 px when Glide asks for the original size).
 */
public final class TrackLoaderFactory implements ModelLoaderFactory<Track, Bitmap> {
    public final Context context;
    public final int kind;
    public final int variant;

    public TrackLoaderFactory(Context context, int kind, int variant) {
        // Storing the application context means a factory created from an Activity does not keep
        // that Activity.
        this.context = context.getApplicationContext();
        this.kind = kind;
        this.variant = variant;
    }

    @Override
    public ModelLoader<Track, Bitmap> build(MultiModelLoaderFactory multiFactory) {
        return new ModelLoader<Track, Bitmap>() {
            @Override
            public LoadData<Bitmap> buildLoadData(Track track, int width, int height, Options options) {
                // The side is the smaller requested dimension, so 300x180 gives 180. A zero or
                // negative value, such as Glide's original-size marker, falls back to 200.
                int size = Math.min(width, height) > 0 ? Math.min(width, height) : 200;
                // The cache key depends on the track's equals and hashCode.
                return new LoadData<>(new ObjectKey(track), new DataFetcher<Bitmap>() {
                    @Override
                    public void loadData(Priority priority, DataCallback<? super Bitmap> callback) {
                        // drawTrack returns a blank square when the track has fewer than two
                        // points.
                        callback.onDataReady(FileUtils.drawTrack(track.getTrackLatLngs(), size));
                    }

                    @Override
                    public void cleanup() {
                    }

                    @Override
                    public void cancel() {
                    }

                    @Override
                    public Class<Bitmap> getDataClass() {
                        return Bitmap.class;
                    }

                    @Override
                    public DataSource getDataSource() {
                        return DataSource.LOCAL;
                    }
                });
            }

            @Override
            public boolean handles(Track track) {
                // Every Track is accepted, including one with no points.
                return true;
            }
        };
    }

    @Override
    public void teardown() {
    }
}
