/*
 * Static pass-throughs that add or remove a TouchExplorationListener on an AccessibilityManager,
 * returning the manager's boolean result unchanged.
 */
package accessibility;

import android.view.accessibility.AccessibilityManager;

/** Registers touch-exploration listeners with the accessibility manager. */
public final class AccessibilityListeners {
    /**
     * Not instantiable; only the static methods are meant to be used.
     */
    private AccessibilityListeners() {
    }

    public static boolean add(AccessibilityManager manager, TouchExplorationListener listener) {
        return manager.addTouchExplorationStateChangeListener(listener);
    }

    public static boolean remove(AccessibilityManager manager, TouchExplorationListener listener) {
        return manager.removeTouchExplorationStateChangeListener(listener);
    }
}
