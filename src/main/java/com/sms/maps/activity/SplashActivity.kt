package com.sms.maps.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.maps.ui.SplashAnimatorListener
import com.sms.maps.R

/**
 * Launcher screen: fades the logo in, then SplashAnimatorListener runs SplashStartupTask, which
 * cleans up files and opens MainActivity unless back was pressed meanwhile.
 */
class SplashActivity : AppCompatActivity() {
    /**
     * Read by SplashAnimatorListener; once set, the startup task does not open MainActivity.
     */
    @JvmField
    var backPressed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val logo = findViewById<View>(R.id.splash_logo)!!
        // Start fully transparent so the 500 ms fade runs from invisible to opaque.
        logo.alpha = 0.0f
        logo.animate().alpha(1.0f).setDuration(500L).setListener(SplashAnimatorListener(this)).start()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Set before super, which finishes the activity, so the flag is already true when the
        // animation ends.
        backPressed = true
        super.onBackPressed()
    }
}
