package viewmodels

import androidx.lifecycle.ViewModel

/** State of drawing a new field (the feature itself is not available). */
class FieldAddViewModel : ViewModel()
