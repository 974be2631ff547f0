package app.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.maps.ui.ViewModelFactory

/** Gives a fragment's ViewModel factory by kind; kind 15: the create-part wizard's MapEditViewModel. */
class FactoryProducer(val fragment: Fragment, val kind: Int) : () -> ViewModelProvider.Factory {
    /**
     * Only kind 15 gives a factory; any other kind throws when invoked, not at construction.
     */
    override fun invoke(): ViewModelProvider.Factory = when (kind) {
        15 -> ViewModelFactory(fragment.requireContext(), 5)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
