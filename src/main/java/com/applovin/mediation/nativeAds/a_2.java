package com.applovin.mediation.nativeAds;

import android.view.View;

/**
 * Click on the add row of a MapListAdapter2 list, by kind: 8 the fields list (FieldCallback),
 * 9 a field's snapshot list (SnapshotCallback). Those callbacks declare no add action, so the
 * click is taken without further effect.
 */
public final class a_2 implements View.OnClickListener {
    public final Object callback;
    public final int kind;

    public a_2(Object callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    /**
     * Does nothing for either kind; callback and kind are kept but not read.
     */
    @Override
    public void onClick(View v) {
    }
}
