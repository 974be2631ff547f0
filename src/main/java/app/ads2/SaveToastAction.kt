/*
 * When invoked as a suspend function, shows a short "Saved..." toast using the context given at
 * construction.
 */
package app.ads2

import android.content.Context
import android.widget.Toast

class SaveToastAction(context: Context) {
    suspend operator fun invoke() {
        Toast.makeText(context, "Saved...", Toast.LENGTH_SHORT).show()
    }
    
    private val context: Context

    init {
        this.context = context
    }
}
