/*
 * Wraps one EmojiEditTextHelper made for the given edit text and forwards each call to it, so the
 * key listener, enabled state and input connection pass through emoji processing.
 */
package inputs;

import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.emoji2.viewsintegration.EmojiEditTextHelper;

/** Emoji support of an edit text: its key listener and input connection go through EmojiCompat. */
public final class EditTextDelegate {
    private final EmojiEditTextHelper helper;

    public EditTextDelegate(EditText editText) {
        // The false argument tells the helper not to expect rich content in the text.
        helper = new EmojiEditTextHelper(editText, false);
    }

    public KeyListener wrapKeyListener(KeyListener listener) {
        return helper.getKeyListener(listener);
    }

    public void setEnabled(boolean enabled) {
        helper.setEnabled(enabled);
    }

    public InputConnection createInputConnection(InputConnection connection, EditorInfo editorInfo) {
        return helper.onCreateInputConnection(connection, editorInfo);
    }
}
