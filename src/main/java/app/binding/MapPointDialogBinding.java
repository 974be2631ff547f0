/*
 * Inflates map_point_dialog without a parent and resolves each of its views once by id, so dialog
 * code reads fields instead of calling findViewById again. The layout's root must be a
 * LinearLayout, or the cast in inflate throws a ClassCastException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sms.maps.R;

/** View binding of map_point_dialog.xml (add or edit a point). */
public final class MapPointDialogBinding {
    public final LinearLayout root;
    public final TextView titleText;
    public final ImageView deleteButton;
    public final ImageView closeButton;
    public final ImageView pointImage;
    public final TextView coordinatesText;
    public final TextView copyCoordinatesButton;
    public final EditText nameInput;
    public final EditText descriptionInput;
    public final TextView cancelButton;
    public final TextView saveButton;

    /**
     * Private, so instances come only from inflate. findViewById returns null for an id the layout
     * lacks, which would leave that field null instead of failing here.
     */
    private MapPointDialogBinding(LinearLayout root) {
        this.root = root;
        titleText = root.findViewById(R.id.title_text);
        deleteButton = root.findViewById(R.id.delete_button);
        closeButton = root.findViewById(R.id.close_button);
        pointImage = root.findViewById(R.id.point_image);
        coordinatesText = root.findViewById(R.id.coordinates_text);
        copyCoordinatesButton = root.findViewById(R.id.copy_coordinates_button);
        nameInput = root.findViewById(R.id.name_input);
        descriptionInput = root.findViewById(R.id.description_input);
        cancelButton = root.findViewById(R.id.cancel_button);
        saveButton = root.findViewById(R.id.save_button);
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * With a null parent and attachToRoot false, the root is returned detached and without parent
     * layout params; the caller attaches it where the dialog is shown.
     */
    public static MapPointDialogBinding inflate(LayoutInflater inflater) {
        return new MapPointDialogBinding((LinearLayout) inflater.inflate(R.layout.map_point_dialog, null, false));
    }
}
