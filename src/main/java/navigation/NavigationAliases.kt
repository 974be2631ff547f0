package navigation

/** Callbacks of the maps list in the bottom sheet. */
typealias MapItemCallbacks = app.maps.adapter.MapActionListener

/** Callbacks of the parts list in the bottom sheet. */
typealias MapPartItemCallbacks = app.maps.adapter.MapPartActions
