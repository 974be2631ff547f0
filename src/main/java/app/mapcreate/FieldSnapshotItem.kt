package app.mapcreate

import com.sms.maps.models.RecyclerViewBaseItem

class FieldSnapshotItem(val snapshot: TimestampHolder) : RecyclerViewBaseItem() {
    init {
        // Type 2 is the same view type that FieldItem uses.
        type = 2
    }
}
