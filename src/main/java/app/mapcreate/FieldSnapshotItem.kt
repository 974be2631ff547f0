package app.mapcreate

import com.sms.maps.models.RecyclerViewBaseItem

class FieldSnapshotItem(fieldSnapshot: TimestampHolder) : RecyclerViewBaseItem() {
    init {
        // Type 2 is the same view type that FieldItem uses; the snapshot argument is not kept.
        type = 2
    }
}
