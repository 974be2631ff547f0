package tools

import app.maps.delegate.MapDelegateHolder

/** What a tool panel (ToolsBaseFragment) needs from its host: the map, and closing the tool. */
interface ToolsBaseFragmentContextInterface {
    fun resetMapState()

    /**
     * This may return null when the host has no map, so callers must check.
     */
    fun retriveMap(): MapDelegateHolder?
}
