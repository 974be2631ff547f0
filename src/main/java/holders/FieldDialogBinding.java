/*
 * Keeps final references to the dialog's views, handed in by the caller, so code using the dialog
 * reaches each one directly; nothing is inflated, looked up or checked here.
 */
package holders;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of dialog_confirm_add_field.xml, built from its views. */
public final class FieldDialogBinding {
    public final ConstraintLayout root;
    public final Button btnConfirm;
    public final ImageView fieldImage;
    public final EditText fieldName;

    public FieldDialogBinding(ConstraintLayout root, Button btnConfirm, ImageView fieldImage, EditText fieldName) {
        this.root = root;
        this.btnConfirm = btnConfirm;
        this.fieldImage = fieldImage;
        this.fieldName = fieldName;
    }

    /**
     * Gives the same object as the root field.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
