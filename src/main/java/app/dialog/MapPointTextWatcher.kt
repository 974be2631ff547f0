/*
 * Mirrors an EditText into the view model's copiedPoint as the user types: mode 0 writes the name,
 * and any other mode writes the description. Only onTextChanged acts, and the other two callbacks
 * are empty.
 */
package app.dialog

import android.text.Editable
import android.text.TextWatcher

class MapPointTextWatcher(val fragment: MapPointDialogFragment, val mode:Int): TextWatcher
{
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
    {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
    {
        when(mode)
        {
            0 -> {
                // s is nullable, and toString on a null s yields the text "null".
                fragment.viewModel.copiedPoint.name = s.toString()
            }
            else -> {
                fragment.viewModel.copiedPoint.description = s.toString()
            }
        }

    }

    override fun afterTextChanged(s: Editable?) { }

}
