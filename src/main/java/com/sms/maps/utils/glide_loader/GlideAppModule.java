package com.sms.maps.utils.glide_loader;

import android.content.Context;

import androidx.lifecycle.f0_2;

import com.bumptech.glide.b_2;
import com.google.android.gms.internal.ads.bx;
import com.google.android.gms.internal.measurement.m4_2;
import com.google.android.gms.internal.play_billing.g0_2;
import com.sms.maps.models.Track;

import factories.ContextLoaderFactory;
import loaderregistry.LoaderRegistry;
import loadermodels.LoaderModel;
import trackloading.TrackLoaderFactory;

public class GlideAppModule extends g0_2 {
    public GlideAppModule() {
        super(null);
    }

    @Override
    public final void j(Context context, b_2 glide, bx registry) {
        ContextLoaderFactory factory = new ContextLoaderFactory(context, 6);
        m4_2 loaders = (m4_2) registry.b;
        synchronized (loaders) {
            ((LoaderRegistry) loaders.c).register(LoaderModel.class, factory);
            ((f0_2) loaders.d).a.clear();
        }
        registry.h(Track.class, new TrackLoaderFactory(context, 6, 0));
    }
}
