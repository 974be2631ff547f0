/*
 * Starts a Places autocomplete lookup for the query and hands the outcome on. Successful
 * predictions go to DispatchLambda with mode 7, the listener and a bold span, and failures go to
 * FailureHandler.
 */
package app.tools

import android.content.Context
import android.graphics.Typeface
import android.text.style.StyleSpan
import app.callbacks.DispatchLambda
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest

class AutocompleteCoroutine(
    private val query: String,
    private val context: Context,
    private val listener: DialogViewModel
) {
    fun run() {
        // A new token on each run, so every call opens its own autocomplete session.
        val token = AutocompleteSessionToken.newInstance()
        val request = FindAutocompletePredictionsRequest.builder()
            .setSessionToken(token)
            .setQuery(query)
            .build()

        // The bold span travels with the result to DispatchLambda.
        val styleSpan = StyleSpan(Typeface.BOLD)
        // A client is created on each run, and Places must already be initialized for this
        // context.
        val placesClient = Places.createClient(context)

        placesClient.findAutocompletePredictions(request)
            .addOnSuccessListener { DispatchLambda(7, listener, styleSpan)(it) }
            .addOnFailureListener(FailureHandler())
    }
}
