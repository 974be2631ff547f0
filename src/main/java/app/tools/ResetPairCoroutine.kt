/*
 * Passes null to the fragment's showErrorMessage, as NoDataCoroutine does.
 */
package app.tools

import com.sms.maps.fragments.CreateMapFragmentFragment

class ResetPairCoroutine(
    private val fragment: CreateMapFragmentFragment
) {
    fun run() {
        fragment.showErrorMessage(null)
    }
}
