package androidx.appcompat.widget;

import android.view.View;

/**
 * The views of a background map row (layout item_bg_map): root b, subtitle d, cache button c,
 * check box f, its placeholder g, preview h and title i.
 */
public final class m4_2 {
    public final View b;
    public final View c;
    public final View d;
    public final View f;
    public final View g;
    public final View h;
    public final View i;

    /**
     * Argument order differs from field order: subtitle is stored in d and cache in c.
     */
    public m4_2(View root, View subtitle, View cache, View checkBox, View checkBoxPlaceholder, View preview, View title) {
        this.b = root;
        this.d = subtitle;
        this.c = cache;
        this.f = checkBox;
        this.g = checkBoxPlaceholder;
        this.h = preview;
        this.i = title;
    }
}
