/*
 * Passes null to the fragment's showErrorMessage, as ResetPairCoroutine does.
 */
package app.tools

import com.sms.maps.fragments.CreateMapFragmentFragment

class NoDataCoroutine(private val fragment: CreateMapFragmentFragment) {

    fun run() {
        fragment.showErrorMessage(null)
    }
}
