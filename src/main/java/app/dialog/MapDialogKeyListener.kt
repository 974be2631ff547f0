/*
 * Intercepts the back key on the map point dialog: on key release it calls the view model's
 * publishDeleted and consumes the event, while every other key event passes through unhandled.
 */
package app.dialog

import android.content.DialogInterface
import android.view.KeyEvent

class MapDialogKeyListener(val owner: MapPointDialogFragment) : DialogInterface.OnKeyListener
{
    override fun onKey(di: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean
    {
        if(keyCode == KeyEvent.KEYCODE_BACK && event!!.action == KeyEvent.ACTION_UP)
        {
            owner.viewModel.publishDeleted()
            return true
        }

        return false;
    }
}
