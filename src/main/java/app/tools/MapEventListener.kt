package app.tools

/** ToolsBaseFragment's name for its host interface. */
typealias MapEventListener = tools.ToolsBaseFragmentContextInterface
