/*
 * Reacts to a view being attached to or detached from its window, with the target object and the
 * integer kind chosen at construction deciding the behaviour. Kinds 0 and 1 do nothing on attach
 * and, on detach, unhook a popup's global layout listener and then remove this listener from the
 * view, so the cleanup runs once. Any other kind keeps an end-icon layout's touch exploration
 * listener registered with the accessibility manager only while that layout is attached.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import accessibility.AccessibilityListeners;
import accessibility.TouchExplorationListener;
import textfield.EndIconLayout;
import viewcompat.ViewAttachState;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final Object target;
    public final int kind;

    /**
     * kind 0 expects a CascadePopup, kind 1 an ExportMapDialogListener, and any other value an
     * EndIconLayout as target.
     */
    public ViewAttachListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        switch (kind) {
            case 0:
            case 1:
                break;
            default:
                EndIconLayout n = (EndIconLayout) target;
                if (n.touchExplorationListener != null) {
                    AccessibilityManager accessibilityManager = n.accessibilityManager;
                    if (accessibilityManager != null) {
                        // Adds the listener only if the layout itself is still attached, not just
                        // the view that fired the callback.
                        if (ViewAttachState.isAttachedToWindow(n)) {
                            AccessibilityListeners.add(accessibilityManager, n.touchExplorationListener);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        switch (kind) {
            case 0:
                final CascadePopup popup = (CascadePopup) target;
                ViewTreeObserver viewTreeObserver = popup.treeObserver;
                if (viewTreeObserver != null) {
                    // A dead ViewTreeObserver throws when used, so a stale one is replaced with
                    // the detaching view's current observer before the layout listener is removed.
                    if (!viewTreeObserver.isAlive()) {
                        popup.treeObserver = v.getViewTreeObserver();
                    }
                    popup.treeObserver.removeGlobalOnLayoutListener(popup.layoutListener);
                }
                // Removing itself means the cleanup does not run again if the view is later
                // reattached and detached.
                v.removeOnAttachStateChangeListener(this);
                break;

            case 1:
                final ExportMapDialogListener view = (ExportMapDialogListener) target;
                ViewTreeObserver viewTreeObserver1 = view.treeObserver;
                if (viewTreeObserver1 != null) {
                    if (!viewTreeObserver1.isAlive()) {
                        view.treeObserver = v.getViewTreeObserver();
                    }
                    view.treeObserver.removeGlobalOnLayoutListener(view.layoutListener);
                }
                v.removeOnAttachStateChangeListener(this);
                break;

            default:
                EndIconLayout n = (EndIconLayout) target;
                TouchExplorationListener listener = n.touchExplorationListener;
                if (listener != null) {
                    AccessibilityManager accessibilityManager = n.accessibilityManager;
                    if (accessibilityManager != null) {
                        // Removal happens on every detach, mirroring the add on attach, so the
                        // accessibility manager holds no listener for a detached layout.
                        AccessibilityListeners.remove(accessibilityManager, listener);
                    }
                }
                break;
        }
    }
}
