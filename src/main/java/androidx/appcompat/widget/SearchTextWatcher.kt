package androidx.appcompat.widget

import android.text.Editable
import android.text.TextWatcher
import com.sms.maps.fragments.CreateMapFragmentFragment

/** Text watchers by kind. Kind 3: the part's name typed in the create-part wizard goes into its state. */
class SearchTextWatcher(val target: Any, val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            // Skipped while the state is empty. A null text stores a null title, and each edit
            // overwrites the title. Other kinds ignore the text.
            3 -> (target as CreateMapFragmentFragment).viewModel.state.value?.title = s?.toString()
        }
    }
}
