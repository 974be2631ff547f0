package tools

/** A place of the in-app search list: app/tools/Place2.kt. */
typealias PlaceItem = app.tools.Place2
