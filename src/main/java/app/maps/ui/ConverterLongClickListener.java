/*
 * Handles a long press on the main screen: mode 0 shows a short toast and makes the activity's
 * mil_btn visible, other modes do nothing.
 */
package app.maps.ui;

import android.view.View;
import android.widget.Toast;

import com.sms.maps.activity.MainActivity;

public final class ConverterLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final MainActivity activity;

    public ConverterLongClickListener(MainActivity mainActivity, int itemId) {
        this.mode = itemId;
        this.activity = mainActivity;
    }

    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                MainActivity mainActivity = activity;
                Toast.makeText(mainActivity, "CK42 конвертер доступний",
                        Toast.LENGTH_SHORT).show();
                mainActivity.mil_btn.setVisibility(View.VISIBLE);
                // Returning true in every mode consumes the long press, so Android fires no
                // ordinary click after it.
                return true;
            default:
                return true;
        }
    }
}
