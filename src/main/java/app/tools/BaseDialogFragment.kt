package app.tools

import androidx.fragment.app.DialogFragment
import tools.PlaceSelectListener

/** The in-app place search dialog; a picked place is reported to it (ClickHandler kind 5). */
open class BaseDialogFragment : DialogFragment(), PlaceSelectListener
