/*
 * Read-only dialog that shows one map's name, description, summary text and image. onCreate
 * resolves the map through MapManager from ARG_MAP_ID. onCreateDialog fills the views from that
 * map and adds a single OK button, which is handled through DialogButtonsListener code 5.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.ads2.MapManager;
import androidx.appcompat.app.AlertDialog;
import com.sms.maps.R;
import com.sms.maps.models.Map;
import utils.FileUtils;


public class MapInfoDialogFragment extends DialogFragment {
	public static final int NO_INFO_CODE = 0;
	public Map map;
	public TextView nameView, descriptionView, infoView;
	public ImageView imageView;


	public MapInfoDialogFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			long mapId = getArguments().getLong("ARG_MAP_ID");
			// Leaves map null when the id is unknown or arguments are missing. onCreateDialog
			// needs a resolved map, because it reads from it without a null check.
			this.map = MapManager.getInstance().findMapById(mapId);
		}
	}

	@Override
	public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View root = inflater.inflate(R.layout.dialog_info_map, null);

		nameView = root.findViewById(R.id.map_name);
		descriptionView = root.findViewById(R.id.map_description);
		infoView = root.findViewById(R.id.map_info);
		imageView = root.findViewById(R.id.map_image);

		nameView.setText(map.getName());
		descriptionView.setText(map.getDescription());
		// The summary text is built by Map.buildInformationString from the context and the map.
		infoView.setText(Map.buildInformationString(this.getContext(), map));
		FileUtils.loadMapImage(this.getContext(), map, imageView);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(root);
		builder.setTitle(R.string.about_map_title);
		// The listener is null here; button handling is attached on show.
		builder.setPositiveButton(R.string.ok_text, null);
		AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new DialogButtonsListener(this, dialog, 5));
		return dialog;
	}
}
