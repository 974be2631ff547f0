package tools

/** Host of the tools (MainActivity): opening the create-part screen. */
interface ToolsListener {
    /**
     * There are no arguments; the host opens the create screen itself.
     */
    fun startCreateMapFragment()
}
