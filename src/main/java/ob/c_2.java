package ob;

import android.content.Context;
import android.widget.TextView;

/** A text view that is as high as it is wide (the label of a cluster icon). */
public final class c_2 extends TextView {
    public c_2(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sides take the larger measure: 40 by 24 becomes 40 by 40.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }
}
