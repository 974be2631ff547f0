/*
 * Base activity that sets up analytics when created, keeps phones in portrait while tablets may
 * rotate, and turns the toolbar home button into a back press.
 */
package app.maps.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.sms.maps.R

abstract class BaseActivity2 : AppCompatActivity() {
    /**
     * Set in onCreate, so subclasses can use it only after calling super.onCreate.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Lock screen orientation to portrait if not tablet
        if (!resources.getBoolean(R.bool.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // Behaves like back button pressed
            onBackPressed()
            return true
        }
        // Any item other than home is left unconsumed.
        return false
    }
}
