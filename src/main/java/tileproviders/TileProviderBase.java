package tileproviders;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.maps.model.TileProvider;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A tile provider of the app that holds resources until cleared; it counts the tiles asked for
 * and the tiles given, and publishes both counts and whether some are still pending.
 */
public abstract class TileProviderBase implements TileProvider {
    /**
     * These are atomic because getTile can run on several tile threads at once.
     */
    public final AtomicInteger requestCount = new AtomicInteger();
    public final AtomicInteger loadCount = new AtomicInteger();
    /**
     * These start at 0, 0 and false. From a background thread they need postValue, since setValue
     * works only on the main thread.
     */
    public final MutableLiveData<Integer> requestProgress = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> loadProgress = new MutableLiveData<>(0);
    public final MutableLiveData<Boolean> pending = new MutableLiveData<>(false);

    /** Frees what the provider holds (open databases, caches). */
    public abstract void clear();
}
