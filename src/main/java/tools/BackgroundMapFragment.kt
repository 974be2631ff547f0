package tools

/** Offline caching of a base map's tiles (args MAP_TYPE, MAP_ID): app/tools/CacheBgMapsFragment.kt. */
typealias BackgroundMapFragment = app.tools.CacheBgMapsFragment
