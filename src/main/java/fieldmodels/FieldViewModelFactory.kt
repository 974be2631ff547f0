package fieldmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import viewmodel.ConfirmAddFieldViewModel

/** View models of the fields feature for one field id; kind 0 is the add-field confirmation. */
class FieldViewModelFactory(private val context: Context, private val fieldId: Long, private val kind: Int) :
    ViewModelProvider.Factory {

    /**
     * The same view model type is made whatever class is asked for, so callers must ask for
     * ConfirmAddFieldViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ConfirmAddFieldViewModel(fieldId) as T
}
