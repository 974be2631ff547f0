/*
 * Dispatches NewMapDialog clicks by action code, treating the host listener as MainActivity: 0
 * opens AddOrEditMapDialog and logs map_add, 1 opens a document picker for premium users and the
 * premium dialog otherwise, 2 opens the maps catalog, and any other code advances the tutorial.
 */
package app.dialog;

import dialogs.NewMapListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sms.maps.activity.MainActivity;

public final class NewMapDialogClickListener implements View.OnClickListener {
    public final int action;
    public final NewMapDialog dialog;

    public NewMapDialogClickListener(NewMapDialog newMapDialog, int action) {
        this.action = action;
        this.dialog = newMapDialog;
    }

    @Override
    public final void onClick(View view) {
        final NewMapDialog newMapDialog = this.dialog;
        switch (this.action) {
            case 0:
                NewMapListener dialogListener = newMapDialog.listener;

                androidx.fragment.app.DialogFragment dialogFragment = new AddOrEditMapDialog();
                Bundle args = new Bundle();
                // The new dialog is given -1 under ARG_MAP_ID instead of an existing map's id.
                args.putLong("ARG_MAP_ID", -1L);
                dialogFragment.setArguments(args);
                dialogFragment.show(((MainActivity) dialogListener).getSupportFragmentManager(),
                        "CreateMapDialog"
                );
                Bundle bundle = new Bundle();
                com.bumptech.glide.e_2.B(((MainActivity) dialogListener).firebaseAnalytics, "map_add", bundle);

                newMapDialog.dismiss();
                return;
            case 1:
                if (newMapDialog.premiumVersion) {
                    MainActivity mainActivity = (MainActivity) newMapDialog.listener;
                    // The picker is started right after the permission request, without waiting
                    // for its result.
                    mainActivity.requestStoragePermission();
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.setType("application/*");
                    intent.addCategory("android.intent.category.OPENABLE");
                    // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION; the type admits any
                    // application MIME subtype.
                    intent.addFlags(1);

                    // MainActivity receives the chosen document with request code 1005.
                    mainActivity.startActivityForResult(intent, 1005);
                    newMapDialog.dismiss();
                } else {
                    MainActivity mainActivity = (MainActivity) newMapDialog.listener;
                    // Non-premium users see the premium dialog, and its display is logged.
                    mainActivity.showPremiumDialog(true);
                    Bundle bundle2 = new Bundle();
                    com.bumptech.glide.e_2.B(mainActivity.firebaseAnalytics, "premium_dialog_show", bundle2);
                    newMapDialog.dismiss();
                }
                return;
            case 2:
                ((MainActivity) newMapDialog.listener).openMapsCatalog();
                newMapDialog.dismiss();
                return;
            default:
                // Covers the tutorial view (code 3); the dialog stays open.
                newMapDialog.tutorialController.next(newMapDialog.getContext());
                return;
        }
    }
}
