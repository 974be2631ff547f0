package mainscreen

/** The tools button fan-out is MainClickListener mode 0. */
typealias ToolsClickListener = app.maps.ui.MainClickListener

/** Long-press on the tools button (mode 0) reveals the CK-42 button. */
typealias MainLongClickListener = app.maps.ui.ConverterLongClickListener

/** Drawer items, map taps and task callbacks of the main screen. */
typealias MainActivityListener = app.maps.ui.MapClickListener

/** Confirm actions on one part: 0 deletes it, 1 clears its tile cache. */
typealias MapPartRemoval = app.maps.ui.MainActivityTask

/** Deferred view steps; kind 4 fits the bottom sheet to its header once it is laid out. */
typealias NavigationRunnable = app.maps.ui.ViewRunnable
