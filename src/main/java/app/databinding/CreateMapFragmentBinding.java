/*
 * Inflates create_map_fragment and looks up each wizard view once by id. Some views sit under
 * three field names, not just two, and every name holds the very same object, so code using any of
 * those names acts on one view. The map controls block gets its own nested holder, which looks up
 * the controller view only inside that block.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuhart.stepview.StepView;
import com.sms.maps.R;
import com.sms.maps.views.CustomProgressView;
import com.sms.maps.views.MapControllView;
import com.sms.maps.views.PickPointOnMapView;
import com.sms.maps.views.move.MapMoveView;

/** The views of layout create_map_fragment (the create-part wizard); some views go by two names. */
public final class CreateMapFragmentBinding {

    /** The map controls block (map_and_control). */
    public static final class MapControls {
        public final View root;
        public final MapControllView mapControllView;

        /**
         * Searches for the controller view only under the given block root, not the whole
         * fragment. A null root, which is what a layout without map_and_control would give, makes
         * this throw a NullPointerException.
         */
        MapControls(View root) {
            this.root = root;
            mapControllView = root.findViewById(R.id.map_controll_view);
        }
    }

    private final View root;
    public final View backButton;
    public final View closeButton;
    public final StepView stepView;
    public final StepView stepsView;
    public final TextView explanation;
    public final TextView errorMessage;
    public final View selectPictureView;
    public final Button openPictureButton;
    public final Button selectButton;
    public final View editPictureView;
    public final EditText selectedPictureName;
    public final EditText nameTextView;
    public final ImageView imageView;
    public final View editPictureButton;
    public final View selectPointOnPicureView;
    public final PickPointOnMapView pickPointOnMapView;
    public final PickPointOnMapView pictureView;
    public final PickPointOnMapView mapImage;
    public final View selectPointOnMapView;
    public final MapControls mapAndControl;
    public final MapControls mapControlsHolder;
    public final View autocompleteFragmentContainer;
    public final View moveOverlayView;
    public final MapMoveView moveMapView;
    public final MapMoveView mapView;
    public final MapMoveView overlayView;
    public final View aimContainer;
    public final View aimView;
    public final ImageView pickPointType;
    public final CustomProgressView customProgressView;
    public final CustomProgressView spinner;
    public final Button backBtn;
    public final Button nextBtn;

    /**
     * Chained assignments evaluate right to left: findViewById runs once and its result goes into
     * every field in the chain, so stepView and stepsView are the same StepView. The target field
     * types come from the generic findViewById, and a missing id leaves all fields of its chain
     * null.
     */
    private CreateMapFragmentBinding(View root) {
        this.root = root;
        backButton = root.findViewById(R.id.back_button);
        closeButton = root.findViewById(R.id.close_button);
        stepView = stepsView = root.findViewById(R.id.step_view);
        explanation = root.findViewById(R.id.explanation);
        errorMessage = root.findViewById(R.id.error_message);
        selectPictureView = root.findViewById(R.id.select_picture_view);
        openPictureButton = selectButton = root.findViewById(R.id.open_picture_button);
        editPictureView = root.findViewById(R.id.edit_picture_view);
        selectedPictureName = nameTextView = root.findViewById(R.id.selected_picture_name);
        imageView = root.findViewById(R.id.image_view);
        editPictureButton = root.findViewById(R.id.edit_picture_button);
        selectPointOnPicureView = root.findViewById(R.id.select_point_on_picure_view);
        // pickPointOnMapView, pictureView and mapImage all refer to the one view with id
        // pick_point_on_map_view.
        pickPointOnMapView = pictureView = mapImage = root.findViewById(R.id.pick_point_on_map_view);
        selectPointOnMapView = root.findViewById(R.id.select_point_on_map_view);
        // A single MapControls instance is shared by mapAndControl and mapControlsHolder, so both
        // reach the same mapControllView.
        mapAndControl = mapControlsHolder = new MapControls(root.findViewById(R.id.map_and_control));
        autocompleteFragmentContainer = root.findViewById(R.id.autocomplete_fragment_container);
        moveOverlayView = root.findViewById(R.id.move_overlay_view);
        // moveMapView, mapView and overlayView are one MapMoveView; moveOverlayView, two lines
        // above, is a separate view found by its own id.
        moveMapView = mapView = overlayView = root.findViewById(R.id.move_map_view);
        aimContainer = root.findViewById(R.id.aim_container);
        aimView = root.findViewById(R.id.aim_view);
        pickPointType = root.findViewById(R.id.pick_point_type);
        // customProgressView and spinner are the same progress view, so showing or hiding it
        // through either name affects both.
        customProgressView = spinner = root.findViewById(R.id.custom_progress_view);
        backBtn = root.findViewById(R.id.back_btn);
        nextBtn = root.findViewById(R.id.next_btn);
    }

    /**
     * Inflated with no parent and not attached; the caller must add getRoot to its own container.
     */
    public static CreateMapFragmentBinding inflate(LayoutInflater inflater) {
        return new CreateMapFragmentBinding(inflater.inflate(R.layout.create_map_fragment, null, false));
    }

    public View getRoot() {
        return root;
    }
}
