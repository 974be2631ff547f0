/*
 * Registers two Glide model loaders, so that Glide requests for a LoaderModel or a Track each
 * produce a Bitmap through their own factory built from the app context.
 */
package com.sms.maps.utils.glide_loader;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;
import com.sms.maps.models.Track;

import factories.ContextLoaderFactory;
import loadermodels.LoaderModel;
import trackloading.TrackLoaderFactory;

public class GlideAppModule extends AppGlideModule {
    public GlideAppModule() {
        super();
    }

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        // append adds these loaders after any that are already registered for the same model and
        // resource types.
        ContextLoaderFactory factory = new ContextLoaderFactory(context, 6);
        registry.append(LoaderModel.class, Bitmap.class, factory);
        registry.append(Track.class, Bitmap.class, new TrackLoaderFactory(context, 6, 0));
    }
}
