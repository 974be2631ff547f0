package tiles

/** Type of the BgMapProvider tile-source contract; no members are called. */
interface TileResponse
