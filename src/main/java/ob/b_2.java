package ob;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.maps.android.ui.RotationLayout;

/** Icon generator: a container view holding a rotation frame, drawn to make marker icons. */
public final class b_2 {
    public final Context a;
    public final ViewGroup b;
    public final RotationLayout c;
    public TextView d;

    public b_2(Context context) {
        this.a = context;
        this.b = new FrameLayout(context);
        this.c = new RotationLayout(context);
        this.b.addView(this.c);
    }

    /** Sets the background drawn behind the content. */
    public void a(Drawable background) {
        // Set on the outer container, outside the rotation frame, so the background does not
        // rotate with the content.
        b.setBackground(background);
    }
}
