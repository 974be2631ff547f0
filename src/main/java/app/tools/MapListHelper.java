package app.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.sms.maps.R;
import com.sms.maps.activity.HelpActivity;

/**
 * Base of the contacts dialog (host of SupportClickListener) with the links it and the main
 * screen open: the help screen and the Facebook group.
 */
public class MapListHelper extends DialogFragment {

    public static void showHelp(Context context) {
        // Expects an Activity context, since no new-task flag is added.
        context.startActivity(new Intent(context, HelpActivity.class));
    }

    /** Opens the app's Facebook group (DispatchTask 8, contacts dialog). */
    public static void reset(Context context) {
        String url = context.getString(R.string.facebook_group_url);
        // An empty link setting opens nothing and shows no message.
        if (TextUtils.isEmpty(url)) return;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }
}
