package edits;

import android.widget.EditText;

import inputs.EditTextDelegate;

/** Holds the emoji delegate of an edit text. */
public final class EditTextHelper {
    public final Object delegate;

    public EditTextHelper(EditText editText) {
        // One delegate per edit text, made here and kept.
        delegate = new EditTextDelegate(editText);
    }
}
