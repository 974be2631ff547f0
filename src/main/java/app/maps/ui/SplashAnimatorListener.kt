/*
 * Starts the splash startup task when the splash animation ends. The start, cancel and repeat
 * callbacks do nothing.
 */
package app.maps.ui

import android.animation.Animator
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.sms.maps.activity.SplashActivity
import kotlinx.coroutines.launch

class SplashAnimatorListener(private val activity: SplashActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        Log.d("SPLASH1", "before handler " + System.currentTimeMillis())
        // lifecycleScope ties the task to the activity's lifecycle. Both logs run right away, so
        // they time only the launch, not the task.
        activity.lifecycleScope.launch {
            SplashStartupTask(activity).run()
        }
        Log.d("SPLASH1", "after handler " + System.currentTimeMillis())
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
