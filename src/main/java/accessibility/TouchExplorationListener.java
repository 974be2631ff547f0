package accessibility;

import android.view.accessibility.AccessibilityManager;

/** Told when touch exploration is switched on or off. */
public interface TouchExplorationListener extends AccessibilityManager.TouchExplorationStateChangeListener {
}
