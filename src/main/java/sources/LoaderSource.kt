package sources

/** Where a CacheLoader takes its data from. */
interface LoaderSource
