package com.sms.maps.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sms.maps.R;

/**
 * The track record button of the main screen: an icon that the activity swaps and blinks while a
 * track is being recorded, with its content description written under it.
 */
public class TrackButton extends FrameLayout {
    public final ImageView icon;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TrackButton(Context context) {
        this(context, null);
    }

    public TrackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_track);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Clickable so the frame gets taps, not only the icon.
        setClickable(true);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the word lies over the icon.
        super.dispatchDraw(canvas);
        WordImageButton.drawWord(this, getContentDescription(), canvas, paint);
    }
}
