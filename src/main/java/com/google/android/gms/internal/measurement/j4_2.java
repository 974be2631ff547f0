package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;
import android.net.Uri;

/** A key/value configuration content provider: b resolves the query, c is its uri, k the columns read. */
public final class j4_2 {
    /**
     * Query projection: column 0 is the key, column 1 the value.
     */
    public static final String[] k = {"key", "value"};
    public final ContentResolver b;
    public final Uri c;

    public j4_2(ContentResolver resolver, Uri uri) {
        this.b = resolver;
        this.c = uri;
    }
}
