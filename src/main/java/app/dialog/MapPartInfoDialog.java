/*
 * Builds an alert dialog that shows a map part's name, information string and image. onCreate
 * looks the part up through MapManager by the id in the arguments. onCreateDialog then fills the
 * inflated layout from that part, so it depends on onCreate having run first with arguments set.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import app.ads2.MapManager;
import androidx.appcompat.app.AlertDialog;
import utils.FileUtils;
import com.bumptech.glide.Glide;
import com.sms.maps.R;
import com.sms.maps.models.MapPart;

/**
 * A DialogFragment to show information about the details of map part
 */
public class MapPartInfoDialog extends DialogFragment {

    public static final int DEFAULT_INDEX = 0;

    public MapPart mapPart;

    public TextView nameView;
    public TextView infoView;
    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            long mapId = getArguments().getLong("ARG_MAP_PART_ID");
            mapPart = MapManager.getInstance().findPartById(mapId);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_info_map_part, null);

        nameView = rootView.findViewById(R.id.map_part_name);
        infoView = rootView.findViewById(R.id.map_part_info);
        imageView = rootView.findViewById(R.id.map_part_image);

        // Requires mapPart from onCreate, which assigns it only when the fragment was given
        // arguments.
        nameView.setText(mapPart.getName());
        infoView.setText(MapPart.buildInformationString(getContext(), mapPart));

        // The same image icon serves as the placeholder while loading and as the fallback when the
        // file cannot be loaded.
        Glide
                .with(getContext())
                .load(FileUtils.getMapPartImage(getContext(), mapPart))
                .placeholder(R.drawable.ic_baseline_image_24)
                .error(R.drawable.ic_baseline_image_24)
                .into(imageView);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(rootView);
        builder.setTitle(R.string.info_map_part_title);

        // A null listener still lets OK close the dialog, because AlertDialog dismisses itself on
        // a button click by default.
        builder.setPositiveButton(R.string.ok_text, null);

        AlertDialog alertDialog = builder.create();

        alertDialog.setOnShowListener(
                new DialogButtonsListener(this, alertDialog, 6));

        return alertDialog;
    }
}
