package app.maps.delegate;

import android.content.Context;

import com.orm.SugarDb;

/**
 * Merged holder; its kind says what it holds. Kind 27: the app's component, which opens the maps
 * database (the store of Map, MapPart, MapPoint and the other records).
 */
public final class ItemPlaceBinding {

    public final int kind;
    private final Object value;

    public ItemPlaceBinding(Context context, int kind) {
        this.kind = kind;
        this.value = new SugarDb(context);
    }

    /** Kind 27: the maps database. */
    public SugarDb getDatabase() {
        return (SugarDb) value;
    }
}
