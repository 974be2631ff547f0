// Stand-in for the Facebook SDK's CustomTabActivity (Facebook is not served): the activity a custom-tab redirect opens.
package com.facebook;

import android.app.Activity;

public class CustomTabActivity extends Activity {
}
