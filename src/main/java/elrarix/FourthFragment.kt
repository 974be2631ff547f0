package elrarix

import androidx.fragment.app.Fragment

/** A field screen; its "FIELD_ID" argument picks the field its view model shows. */
class FourthFragment : Fragment()
