package loading

import com.google.android.gms.internal.ads.gi
import keys.IntKey
import sources.LoaderSource

/** A loader keyed by key that reads from source through factory; kind says which loader it is. */
class CacheLoader(val key: IntKey, val source: LoaderSource, val factory: gi, val kind: Int)
