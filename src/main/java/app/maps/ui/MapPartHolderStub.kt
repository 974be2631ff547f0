package app.maps.ui

import android.app.Activity

/** A holder whose [host] screen opens the maps catalog (DispatchTask kind 1). */
class MapPartHolderStub(@JvmField val host: Host) {
    class Host(@JvmField val activity: Activity)
}
