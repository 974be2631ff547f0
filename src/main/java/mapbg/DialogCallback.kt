package mapbg

import android.os.Bundle
import com.sms.maps.fragments.CreateMapFragmentFragment
import com.sms.maps.views.MapControllView

/**
 * Fragment-result listeners by kind. Kind 2: a result on "requestKey" (the background-map choice
 * changed) reloads the wizard's list of background maps.
 */
class DialogCallback(val fragment: Any, val kind: Int) : (String, Bundle) -> Unit {
    /**
     * Only kind 2 acts; the request key is not checked, so any result this listener receives
     * reloads the list.
     */
    override fun invoke(requestKey: String, bundle: Bundle) {
        when (kind) {
            2 -> {
                // Kind 2 must be built with a CreateMapFragmentFragment, or this cast throws.
                val f = fragment as CreateMapFragmentFragment
                val controls = f.binding.mapAndControl.mapControllView as MapControllView
                controls.bgMapItems = BgMapProvider.selectedMapItems(f.requireContext())
            }
        }
    }
}
