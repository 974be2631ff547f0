package mapdata

/** The main screen's tutorial controller. */
typealias MainActivityHolder = app.ads2.MapLoader
