/*
 * Lets the user choose, in a dialog, how far to shift a map and which anchor part to move.
 * newInstance packs the anchor, the starting distance index and an optional preview image into the
 * arguments. onCreate loads the distance labels, which onCreateDialog then needs for the seek bar
 * range and its text. Seek changes go to a SeekListener, selection circle events come back to this
 * fragment, and DialogButtonsListener wires the OK button on show. The host must implement
 * MapMoveListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.map.SelectionCircleListener;
import app.map.move.AnchorPosition;
import app.map.move.MapMoveListener;

import androidx.appcompat.app.AlertDialog;
import com.sms.maps.R;
import com.sms.maps.views.SelectPointOnMapPreffView;
import com.warkiz.tickseekbar.TickSeekBar;

import seek.SeekListener;

public class MoveDistanceDialog extends DialogFragment implements SelectionCircleListener {

    public TextView selectedPointText;
    public TextView shiftText;
    public TickSeekBar distanceSeekBar;
    public MapMoveListener moveListener;
    /**
     * Labels of the distance steps from R.array.sizes; the seek bar progress is an index into this
     * array.
     */
    public String[] sizeLabels;
    public final static int DEFAULT_INDEX = 0;

    /**
     * position must be a valid index into sizeLabels, because onCreateDialog looks up its label
     * directly; previewUri may be null.
     */
    public static MoveDistanceDialog newInstance(AnchorPosition anchorPosition, int position, Uri previewUri) {
        MoveDistanceDialog fragment = new MoveDistanceDialog();
        Bundle args = new Bundle();
        args.putSerializable("ARG_MOVE_TYPE", anchorPosition);
        args.putInt("ARG_MOVE_DISTANCE_POSITION", position);
        args.putParcelable("ARG_MAP_PART_PREVIEW", previewUri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host fails at attach time, before a dialog is built.
        if (context instanceof MapMoveListener) {
            this.moveListener = (MapMoveListener) context;
        } else
            throw new RuntimeException("Must implemnet MoveListener");
    }

    @Override public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        sizeLabels = getResources().getStringArray(R.array.sizes);
    }

    @Override public void onDetach() {
        super.onDetach();
        this.moveListener = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.map_move_view_controll_view, null);

        selectedPointText = dialogView.findViewById(R.id.move_selected_point_text_preffs);
        shiftText = dialogView.findViewById(R.id.move_shift_text_preffs);
        distanceSeekBar = dialogView.findViewById(R.id.tick_seek_bar);
        // One tick per label over the range 0 to length - 1. With five labels, max is 4 and there
        // are five ticks, so each progress step selects exactly one label.
        distanceSeekBar.setMax(sizeLabels.length - 1);
        distanceSeekBar.setMin(0f);
        distanceSeekBar.setTickCount(sizeLabels.length);

        // use the size labels as the tick texts of the seek bar
        distanceSeekBar.customTickTexts(sizeLabels);

        int currentPosition = getArguments().getInt("ARG_MOVE_DISTANCE_POSITION");
        distanceSeekBar.setProgress(currentPosition);
        distanceSeekBar.setOnSeekChangeListener(new SeekListener(this));
        // The shift text starts from the argument's label, so position 2 shows sizeLabels[2]. A
        // position outside the array throws here.
        shiftText.setText(getContext().getString(R.string.move_shift_on, sizeLabels[currentPosition]));

        final SelectPointOnMapPreffView selectedPointView = dialogView.findViewById(R.id.selected_point_view1);
        selectedPointView.setSelectionCircleListenr(this);

        Uri previewUri = getArguments().getParcelable("ARG_MAP_PART_PREVIEW");
        // Without a preview the point view gets no bitmap.
        if (previewUri != null) {
            selectedPointView.setBitmap(BitmapFactory.decodeFile(previewUri.getPath()));
        }

        AnchorPosition anchorPosition = (AnchorPosition) getArguments().getSerializable("ARG_MOVE_TYPE");
        selectedPointView.setMoveType(anchorPosition);
        // The point view is given the anchor and refreshed, and then the text label for the same
        // anchor is set, so both show the initial selection.
        selectedPointView.updateSelection();
        showMoveType(anchorPosition);

        int position = getArguments().getInt("ARG_MOVE_DISTANCE_POSITION");
        distanceSeekBar.setProgress(position);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setTitle(R.string.map_move_view_preffs_title);
        // The null listener only makes the dialog create the OK button. Code 7 reaches the default
        // case of DialogButtonsListener, which attaches its delegate once the button exists.
        builder.setPositiveButton(R.string.ok_text, null);

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogButtonsListener(this, dialog, 7));
        return dialog;
    }

    /**
     * Maps the anchor's ordinal to its label: 0 is the full map, and 1 to 4 are the NE, NW, SE and
     * SW parts. Any other ordinal leaves the text empty. Because ordinals are used, reordering the
     * AnchorPosition constants changes the labels shown.
     */
    public void showMoveType(AnchorPosition type) {
        String mapPartName = "";
        switch (type.ordinal()) {
            case 0:
                mapPartName = getContext().getString(R.string.move_full_map);
                break;
            case 1:
                mapPartName = getContext().getString(R.string.move_ne);
                break;
            case 2:
                mapPartName = getContext().getString(R.string.move_nw);
                break;
            case 3:
                mapPartName = getContext().getString(R.string.move_se);
                break;
            case 4:
                mapPartName = getContext().getString(R.string.move_sw);
                break;
        }
        this.selectedPointText.setText(mapPartName);
    }
}
