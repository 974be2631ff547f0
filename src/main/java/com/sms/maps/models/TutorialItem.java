/*
 * Describes one step of an on-screen tutorial: a text value, a shape type (rectangle, circle or
 * text), an alignment, and the window rectangle to highlight. Whether the step is done is read
 * from shared preferences under "tutorial_item_" + id when the item is created. complete sets it
 * in memory and stores it under the same key. The View constructor measures the target once, at
 * construction, while the RectF constructor uses the given rectangle and always counts as visible.
 */
package com.sms.maps.models;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import prefs.PreferenceUtils;

public class TutorialItem {

    public final static int TYPE_CIRCLE = 1;
    public final static int TYPE_RECT = 0;
    public final static int TYPE_TEXT = 2;

    public final static int ALIGN_CENTER = 0;
    public final static int ALIGN_LEFT = 1;
    public final static int ALIGN_TOP = 2;
    public final static int ALIGN_RIGHT = 3;
    public final static int ALIGN_BOTTOM = 4;

    private int text;
    private int type;
    private int align;
    private boolean isVisible;
    private RectF rectF;
    private boolean completed;
    private String id;

    /**
     * The view's window position, size and visibility are read only here, so it must already be
     * laid out and later moves are not reflected. A view at (100, 200) sized 50 x 40 gives a
     * rectangle of (90, 190, 160, 250) with the 10-pixel padding, or (100, 200, 150, 240) for
     * other types.
     */
    public TutorialItem(int text, View targetView, int type, int align, String id) {

        this.id = id;

        // Uses the same key that complete writes, so a step finished earlier loads as completed.
        boolean completed = PreferenceUtils.getPreferences(targetView.getContext()).getBoolean("tutorial_item_" + id, false);
        setCompleted(completed);

        this.text = text;
        this.type = type;
        this.align = align;
        this.isVisible = targetView.getVisibility() == View.VISIBLE;

        int padding = 10;
        if (type != TYPE_RECT) {
            padding = 0;
        }

        int[] loc = new int[2];
        targetView.getLocationInWindow(loc);

        rectF = new RectF(loc[0] - padding, loc[1] - padding, loc[0] + targetView.getWidth() + padding, loc[1] + targetView.getHeight() + padding);
    }

    public TutorialItem(int text, RectF targetRector, int type, int align, Context context, String id) {

        this.id = id;

        boolean completed = PreferenceUtils.getPreferences(context).getBoolean("tutorial_item_" + id, false);
        setCompleted(completed);

        this.text = text;
        this.type = type;
        this.align = align;
        this.isVisible = true;

        // The passed RectF is stored as is, so later changes the caller makes to it show through
        // getRectF.
        this.rectF = targetRector;
    }

    public RectF getRectF() {
        return rectF;
    }

    public int getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public int getAlign() {
        return align;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void complete(Context context) {
        setCompleted(true);
        // The flag is set in memory first. apply then writes the preference asynchronously, so a
        // new TutorialItem built right away may still read the old value.
        PreferenceUtils.getPreferences(context).edit().putBoolean("tutorial_item_" + id, true).apply();
    }
}
