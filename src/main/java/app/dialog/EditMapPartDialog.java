package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.t_2;

import app.ads2.MapManager;

import com.google.android.gms.internal.ads.ws0;
import com.sms.maps.R;
import com.sms.maps.models.MapPart;

import utils.FileUtils;

/**
 * Dialog for renaming a map part, showing its current name and image.
 */
public class  EditMapPartDialog extends t_2 {

    public static final int NONE = 0;

    public MapPart mapPart;
    public EditMapPartDialogListener listener;
    public EditText nameInput;
    public ImageView mapImage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement EditMapPartDialogListener; attaching elsewhere throws at once.
        if (context instanceof EditMapPartDialogListener) {
            this.listener = (EditMapPartDialogListener) context;
        } else {
            throw new RuntimeException("must impl MapDialogListener");
        }
    }

    /**
     * read arguments supplied on creation
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing id gives 0; an unknown id leaves mapPart null, and r then throws on
            // getName.
            long mapPartId = getArguments().getLong("ARG_MAP_PART_ID");
            this.mapPart = MapManager.getInstance().findPartById(mapPartId);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    /**
     * Populates the dialog view with the map part's name and image.
     */
    @Override
    public Dialog r(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_edit_map_part, null);

        this.nameInput = view.findViewById(R.id_2.map_part_name);
        this.mapImage = view.findViewById(R.id_2.map_part_image);

        // set existing part's name to UI
        nameInput.setText(mapPart.getName());

        // draw map part image
        com.bumptech.glide.b_2.f(getContext())
                .p(FileUtils.getMapPartImage(getContext(), mapPart))
                .o(R.drawable.ic_baseline_image_24)
                .g(R.drawable.ic_baseline_image_24)
                .B(mapImage);

        ws0 builder = new ws0(getActivity());
        builder.m(view);

        builder.l(R.string.add_map_part_title);
        // The positive button gets a null listener here; its click is wired in the show listener
        // so saving can keep the dialog open.
        builder.k(R.string.save, null);
        builder.j(null);

        f.l_2 dialog = builder.g();

        // register listeners for buttons
        dialog.setOnShowListener(new DialogButtonsListener(this, dialog, 0));

        return dialog;
    }

}
