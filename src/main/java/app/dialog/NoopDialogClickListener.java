/*
 * Click handler with no effect; it only reads MapPointDialogFragment.DEFAULT_FLAG into a local.
 */
package app.dialog;

import android.content.DialogInterface;

public final class NoopDialogClickListener implements DialogInterface.OnClickListener {
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        int defaultFlag = MapPointDialogFragment.DEFAULT_FLAG;
    }
}
