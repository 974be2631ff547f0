package app.actions

import android.content.Intent

/** Hands a received broadcast to the action it was created with (MultiTypeReceiver kind 1). */
class ActionDispatcher(private val action: (Intent?) -> Unit) {
    /**
     * The intent may be null and is passed to the action unchanged.
     */
    fun dispatch(intent: Intent?) = action(intent)
}
