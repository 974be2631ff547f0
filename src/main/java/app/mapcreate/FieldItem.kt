/*
 * Sets the base recycler item's type to 2 on construction.
 */
package app.mapcreate

import com.sms.maps.models.RecyclerViewBaseItem

class FieldItem : RecyclerViewBaseItem() {
    init {
        type = 2
    }
}
