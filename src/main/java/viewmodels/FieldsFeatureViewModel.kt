package viewmodels

import androidx.lifecycle.ViewModel

/** State of the fields feature screen (the feature itself is not available). */
class FieldsFeatureViewModel : ViewModel()
