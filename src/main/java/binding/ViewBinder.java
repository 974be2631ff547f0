package binding;

import app.databinding.LoadingDialogBinding;

/** Holds the loading dialog's views once they are bound. */
public final class ViewBinder {
    /**
     * Null until bind is called, so readers must check before use.
     */
    public LoadingDialogBinding binding;

    public static void bind(ViewBinder binder, LoadingDialogBinding binding) {
        binder.binding = binding;
    }
}
