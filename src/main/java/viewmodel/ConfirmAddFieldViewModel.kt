package viewmodel

import androidx.lifecycle.ViewModel

/** State of the add-field confirmation dialog: the field it confirms (-1 when none was given). */
class ConfirmAddFieldViewModel(val fieldId: Long) : ViewModel()
