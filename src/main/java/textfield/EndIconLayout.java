package textfield;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;

import accessibility.TouchExplorationListener;

/** The end-icon part of a text field, which follows touch exploration while attached. */
public class EndIconLayout extends LinearLayout {
    /**
     * Both fields start null and the constructor sets neither, so they must be assigned before
     * use.
     */
    public TouchExplorationListener touchExplorationListener;
    public AccessibilityManager accessibilityManager;

    public EndIconLayout(Context context) {
        super(context);
    }
}
