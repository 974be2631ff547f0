/*
 * Click listener whose behavior depends on an action code. Code 0 opens an email chooser addressed
 * to the support address from resources, with the app name as the subject. Any other code shows
 * the help screen through MapListHelper.
 */
package app.tools;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.sms.maps.R;

public final class SupportClickListener implements View.OnClickListener {
    public final int action;
    public final MapListHelper host;

    public SupportClickListener(MapListHelper mapListHelper, int action) {
        this.action = action;
        this.host = mapListHelper;
    }

    @Override
    public final void onClick(View view) {
        MapListHelper mapListHelper = this.host;
        switch (this.action) {
            case 0:
                // The mailto URI puts the address into the SENDTO intent, so only apps that handle
                // mailto links are offered.
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + mapListHelper.getString(R.string.email_support)));
                intent.putExtra("android.intent.extra.SUBJECT", mapListHelper.getString(R.string.app_name));
                try {
                    mapListHelper.startActivity(Intent.createChooser(intent, mapListHelper.getString(R.string.send_mail_title)));
                } catch (ActivityNotFoundException exception) {
                    // If no activity can take the intent, a short toast (duration 0) reports that
                    // there is no email client, and the exception does not propagate.
                    Toast.makeText(mapListHelper.getContext(), mapListHelper.getString(R.string.no_email_client), 0).show();
                }
                return;
            default:
                MapListHelper.showHelp(mapListHelper.getContext());
                return;
        }
    }
}
