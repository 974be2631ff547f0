/*
 * Inflates extended_mode without a parent and keeps its message, the rotate and scale radio
 * buttons and their two info views, each found once by id; getRoot hands the detached root to
 * whatever displays the dialog.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sms.maps.R;

/** The views of layout extended_mode (the binding-mode dialog of the create-part wizard). */
public final class ExtendedModeBinding {
    private final View root;
    public final TextView message;
    public final RadioButton rotateMode;
    public final RadioButton scaleMode;
    public final View rotateInfo;
    public final View scaleInfo;

    /**
     * Private, so instances come only from inflate. findViewById returns null for an id the layout
     * lacks, and that field is then null rather than causing a failure here.
     */
    private ExtendedModeBinding(View root) {
        this.root = root;
        message = root.findViewById(R.id.message);
        rotateMode = root.findViewById(R.id.rotate_mode);
        scaleMode = root.findViewById(R.id.scale_mode);
        rotateInfo = root.findViewById(R.id.rotate_info);
        scaleInfo = root.findViewById(R.id.scale_info);
    }

    public static ExtendedModeBinding inflate(LayoutInflater inflater) {
        return new ExtendedModeBinding(inflater.inflate(R.layout.extended_mode, null, false));
    }

    public View getRoot() {
        return root;
    }
}
