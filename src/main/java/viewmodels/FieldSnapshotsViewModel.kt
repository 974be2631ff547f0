package viewmodels

import androidx.lifecycle.ViewModel

/** State of a field's snapshot list (the feature itself is not available). */
class FieldSnapshotsViewModel : ViewModel()
