// Stand-in for the Facebook SDK's CustomTabMainActivity (Facebook is not served): hosts a custom tab; REFRESH_ACTION re-delivers the redirect URL in EXTRA_URL.
package com.facebook;

import android.app.Activity;

public class CustomTabMainActivity extends Activity {
    public static final String EXTRA_URL = CustomTabMainActivity.class.getSimpleName() + ".extra_url";
    public static final String REFRESH_ACTION = CustomTabMainActivity.class.getSimpleName() + ".action_refresh";
}
