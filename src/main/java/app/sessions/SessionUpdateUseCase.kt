package app.sessions

import android.util.Log

/** Applies a session update received from the session service; listener gets the session id. */
class SessionUpdateUseCase(private val sessionId: String, private val listener: ((String) -> Unit)?) : Runnable {
    override fun run() {
        Log.d("SessionLifecycleClient", "Session update applied: $sessionId")
        // With a null listener the update is still logged; only the callback is skipped.
        listener?.invoke(sessionId)
    }
}
