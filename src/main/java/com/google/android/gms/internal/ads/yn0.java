/*
 * Lays the views out by hand at construction: a vertical root holding h, i, j and the frame l
 * above a horizontal row of k, g, f, set as a Dialog's content view. Nothing here fills or reveals
 * a view or sets click handlers; show and a both just display d.
 */
package com.google.android.gms.internal.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's own alert dialog (made by app.dialog.AlertDialogBuilder): icon, title, message, custom
 * content and up to three buttons, all hidden until the builder fills them in.
 */
public final class yn0 {
    public final Context b;
    /** When set, every button click also dismisses the dialog. */
    public boolean c;
    public final Dialog d;
    public final Button f;
    public final Button g;
    public final ImageView h;
    public final TextView i;
    public final TextView j;
    public final TextView k;
    public final ViewGroup l;

    public yn0(Context context) {
        this.b = context;
        // 16 dp in pixels: at density 2.0 pad is 32 px, and the bottom padding is half of that, 16
        // px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        h = new ImageView(context);
        h.setVisibility(View.GONE);
        i = new TextView(context);
        // With one argument setTextSize uses sp units, so the title is 20 sp.
        i.setTextSize(20);
        j = new TextView(context);
        l = new FrameLayout(context);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        k = new Button(context);
        g = new Button(context);
        f = new Button(context);
        // With h hidden above, this leaves all seven content views GONE; only the empty button row
        // container stays visible.
        for (View v : new View[]{i, j, l, k, g, f}) {
            v.setVisibility(View.GONE);
        }
        root.addView(h);
        root.addView(i);
        root.addView(j);
        root.addView(l);
        buttons.addView(k);
        buttons.addView(g);
        buttons.addView(f);
        root.addView(buttons);
        d = new Dialog(context);
        d.setContentView(root);
    }

    public void show() {
        d.show();
    }

    public void a() {
        show();
    }
}
