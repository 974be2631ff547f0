package com.sms.maps.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sms.maps.R;
import com.sms.maps.fragments.CreateMapFragmentFragment;

import app.maps.ui.BillingActivity;
import app.maps.ui.MapHost;

/**
 * Hosts the create-map-part wizard (request 1001 of MainActivity). The wizard returns the new part
 * itself (ActivityFinishRunnable); results of the picture editor (request 545) go to the wizard.
 */
public class CreateMapFragmentActivity extends BillingActivity implements MapHost {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_map_fragment);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.create_map_fragment_container, new CreateMapFragmentFragment())
                    .commit();
        }
    }

    /** Closes the wizard without a new part. */
    public final void completeCreation(boolean cancelled) {
        if (cancelled) setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /** A premium feature was asked for by an unpaid user: offers premium. */
    public final void requestAccess(boolean show) {
        showPremiumDialog(show);
    }
}
