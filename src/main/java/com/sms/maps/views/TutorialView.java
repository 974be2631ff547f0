package com.sms.maps.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sms.maps.models.TutorialItem;

import app.map.TutorialOverlayView;

/**
 * The coach marks: a dark layer over the screen with a hole around the current tutorial item and
 * its text beside it. A tap on the view goes to the host's click listener.
 */
public class TutorialView extends FrameLayout {
    private final TextView titleView;
    private final TextView subtitleView;
    private final TutorialOverlayView overlayView;

    public TutorialView(Context context) {
        this(context, null);
    }

    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = makeText(context, 20);
        subtitleView = makeText(context, 16);
        overlayView = new TutorialOverlayView(context, titleView, subtitleView);
        // Only the overlay is added as a child; the two text views are handed to it instead.
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
    }

    private static TextView makeText(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /** Shows the item: its text is laid out at most two thirds of the view wide. */
    public void setTutorialItem(TutorialItem item) {
        // Before the first layout the width is 0, so the screen width is used; 1080 px gives 720
        // px.
        int width = getWidth() > 0 ? getWidth() * 2 / 3 : getResources().getDisplayMetrics().widthPixels * 2 / 3;
        // Items of TYPE_TEXT use the 16 sp view; all others use the 20 sp title.
        TextView textView = item.getType() == TutorialItem.TYPE_TEXT ? subtitleView : titleView;
        textView.setText(item.getText());
        textView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The text views are not in the hierarchy, so they are measured and laid out by hand.
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        textView.destroyDrawingCache();
        overlayView.item = item;
        overlayView.invalidate();
    }

    /** Drops the current item, leaving only the dark layer. */
    public void reset() {
        overlayView.item = null;
        overlayView.invalidate();
    }

    /** Gets ready for a new round of items, drawn above the other views. */
    public void show() {
        reset();
        bringToFront();
    }
}
