/*
 * Glide ModelLoaderFactory whose loaders accept every LoaderModel and produce a Bitmap by calling
 * the model's load with the stored context and the requested width and height. Each build returns
 * a new anonymous loader. Its fetcher delivers the bitmap synchronously inside loadData and
 * reports it as a local source. It has nothing to clean up or cancel, and teardown does nothing
 * either.
 */
package factories;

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

import loadermodels.LoaderModel;

/**
 * Glide loader factory, kind 6: LoaderModel pictures, drawn by the model with the app context.
 */
public final class ContextLoaderFactory implements ModelLoaderFactory<LoaderModel, Bitmap> {
    public final Context context;
    public final int kind;

    public ContextLoaderFactory(Context context, int kind) {
        // Keeps the application context, so the factory does not hold on to an activity that was
        // passed in as the context.
        this.context = context.getApplicationContext();
        this.kind = kind;
    }

    @Override
    public ModelLoader<LoaderModel, Bitmap> build(MultiModelLoaderFactory multiFactory) {
        return new ModelLoader<LoaderModel, Bitmap>() {
            @Override
            public LoadData<Bitmap> buildLoadData(LoaderModel model, int width, int height, Options options) {
                // The cache key is the model itself, so caching relies on LoaderModel's equals and
                // hashCode; width and height are not part of the key.
                return new LoadData<>(new ObjectKey(model), new DataFetcher<Bitmap>() {
                    @Override
                    public void loadData(Priority priority, DataCallback<? super Bitmap> callback) {
                        callback.onDataReady(model.load(context, width, height));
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
            public boolean handles(LoaderModel model) {
                return true;
            }
        };
    }

    @Override
    public void teardown() {
    }
}
