/*
 * A FrameLayout that shows an inflated progress layout with a status line and a description line,
 * each of which callers change through setters; the view starts hidden.
 */
package com.sms.maps.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.m2_2;

import com.sms.maps.R;

public class CustomProgressView extends FrameLayout {

    public TextView statusText;
    public TextView descriptionText;

    public CustomProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating with a null root means the layout's own root parameters are dropped, and
        // addView below attaches it with default FrameLayout parameters.
        View inflate = LayoutInflater.from(context).inflate(R.layout.custom_progress_view, null);
        setOnTouchListener(new m2_2(this, 4));
        this.statusText = (TextView) inflate.findViewById(R.id.progress_status);
        this.descriptionText = (TextView) inflate.findViewById(R.id.progress_description);
        // INVISIBLE hides the view but still reserves its space in the layout; callers must make
        // it visible to show progress.
        setVisibility(View.INVISIBLE);
        addView(inflate);
    }

    public void setProgressDescription(String str) {
        this.descriptionText.setText(str);
    }

    /**
     * Takes one of the View visibility constants: VISIBLE, INVISIBLE or GONE.
     */
    public void setProgressDescriptionVisibility(int i) {
        this.descriptionText.setVisibility(i);
    }

    public void setProgressStatus(String str) {
        this.statusText.setText(str);
    }

    public void setProgressStatusVisibility(int i) {
        this.statusText.setVisibility(i);
    }
}
