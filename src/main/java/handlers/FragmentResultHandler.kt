package handlers

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult

/** Kind 1: the add-field confirmation's result is passed on as the measure screen's "add_field" result. */
class FragmentResultHandler(private val fragment: Fragment, private val kind: Int) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) {
        // Whatever the request key, the bundle is passed on unchanged under "add_field".
        fragment.setFragmentResult("add_field", result)
    }
}
