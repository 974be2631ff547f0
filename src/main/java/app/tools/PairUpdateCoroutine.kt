/*
 * Shows the large-bitmap text as a pair with the orange colour, resolved through the fragment's
 * context.
 */
package app.tools

import androidx.core.content.ContextCompat
import com.sms.maps.R
import com.sms.maps.fragments.CreateMapFragmentFragment

class PairUpdateCoroutine(
    private val fragment: CreateMapFragmentFragment
) {
    fun run() {
        val errorMessage = fragment.getString(R.string.large_bitmap_text)
        val color = ContextCompat.getColor(fragment.requireContext(), R.color.orange)
        fragment.showErrorMessage(Pair(errorMessage, color))
    }
}
