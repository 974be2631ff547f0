/*
 * Supplies a Bundle when a SavedStateRegistry saves state. The activity form returns an empty
 * bundle, while the registry form registers itself under a fixed key and saves its set of class
 * names as a string list.
 */
package app.events

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistry.SavedStateProvider

/**
 * Provider the state into given container
 */
class StateRestoreProvider : SavedStateProvider {
    val kind: Int
    val source: Any

    constructor(activity: AppCompatActivity) {
        kind = 0
        source = activity
    }

    constructor(registry: SavedStateRegistry) {
        kind = 1
        source = LinkedHashSet<Any>()
        // registerSavedStateProvider throws if this key is already registered on the registry, so
        // only one such provider may be made per registry.
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this)
    }

    /**
     * Provide the state into container.
     */
    override fun saveState(): Bundle {
        when(kind){
            0 -> {
                val bundle = Bundle()
                val delegate = (source as AppCompatActivity).delegate
                return bundle
            }
            else -> {
                val bundle = Bundle()
                // The list keeps the set's insertion order; an empty set saves an empty list.
                bundle.putStringArrayList("classes_to_restore", ArrayList<String>(source as Set<String>))
                return bundle
            }
        }
    }
}
