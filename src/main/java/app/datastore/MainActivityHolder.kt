package app.datastore

import app.maps.delegate.MapDelegateHolder
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow

/** The merged store holder: the file it keeps its data in, and the files already claimed by a store. */
class MainActivityHolder(val produceFile: () -> File) {
    /** The store's state, seen by its readers. */
    @JvmField val stateFlow = MutableStateFlow<StoreState>(UninitializedState)

    /** The actor that takes the store's read and update messages. */
    lateinit var messages: MapDelegateHolder

    companion object {
        /**
         * A set apart from FileStore.activeFiles: a path claimed here is not seen there.
         */
        @JvmField val activeFiles = HashSet<String>()
        @JvmField val activeFilesLock = Any()
    }
}
