// Stand-in for android-maps-utils' RotationLayout: the frame an icon generator draws its content in.
package com.google.maps.android.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class RotationLayout extends FrameLayout {
    public RotationLayout(Context context) {
        super(context);
    }
}
