package com.sms.maps.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sms.maps.R;
import com.sms.maps.fragments.CreateMapFragmentFragment;

import app.ads2.CreateMapFragmentState;
import app.ads2.MapEditViewModel;
import app.map.move.AnchorPosition;
import app.map.move.MapMoveListener;
import app.maps.ui.BillingActivity;
import app.maps.ui.MapHost;
import com.sms.maps.models.MapPart;
import utils.FileUtils;

/**
 * Hosts the create-map-part wizard (request 1001 of MainActivity). The wizard returns the new part
 * itself (ActivityFinishRunnable); results of the picture editor (request 545) go to the wizard.
 */
public class CreateMapFragmentActivity extends BillingActivity implements MapHost, MapMoveListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_map_fragment);
        // Only on first creation: after a restore the fragment manager brings the wizard back, and
        // replacing it again would drop its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.create_map_fragment_container, new CreateMapFragmentFragment())
                    .commit();
        }
    }

    /** The picture editor (request 545) wrote the edited picture to the part's picture file: the wizard goes on with it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests and a cancelled editor change nothing here.
        if (requestCode == 545 && resultCode == Activity.RESULT_OK) {
            // The container must hold the wizard fragment, or the cast fails.
            MapEditViewModel viewModel = ((CreateMapFragmentFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.create_map_fragment_container)).getViewModel();
            CreateMapFragmentState state = viewModel.getState().getValue();
            // The state before the edit goes on the undo stack first, so undo returns to it.
            viewModel.getUndoStack().add(state);
            // Keeps the selected picture and points and points the state at the part's picture
            // file.
            viewModel.getState().setValue(state.copyState(state.getSelectedPictureUri(),
                    FileUtils.partFile(this, state.toMapPart()), state.getPoints()));
        }
    }

    /** Closes the wizard without a new part. */
    public final void completeCreation(boolean cancelled) {
        // When not cancelled, whatever result was set earlier stays as it is.
        if (cancelled) setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /** A premium feature was asked for by an unpaid user: offers premium. */
    public final void requestAccess(boolean show) {
        showPremiumDialog(show);
    }

    /** The wizard; the move settings dialog (MoveDistanceDialog) needs its host to be a MapMoveListener. */
    private MapMoveListener wizard() {
        // Throws ClassCastException if the container holds any other fragment.
        return (MapMoveListener) getSupportFragmentManager().findFragmentById(R.id.create_map_fragment_container);
    }

    /**
     * Each move callback is forwarded unchanged to the wizard.
     */
    @Override
    public void onPartUpdated(MapPart mapPart) {
        wizard().onPartUpdated(mapPart);
    }

    @Override
    public void onPartSaved(MapPart mapPart) {
        wizard().onPartSaved(mapPart);
    }

    @Override
    public void onPartReady(MapPart mapPart) {
        wizard().onPartReady(mapPart);
    }

    @Override
    public void updateProgress(String percent) {
        wizard().updateProgress(percent);
    }

    @Override
    public void showMoveViewPrefs(AnchorPosition anchorPosition, int zoomExponent, Uri uri) {
        wizard().showMoveViewPrefs(anchorPosition, zoomExponent, uri);
    }
}
