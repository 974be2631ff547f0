package app.maps.adapter

import android.view.View
import app.dialog.MapSelectionFragment
import app.dialog.MapSelectionListener
import com.orm.SugarRecord
import com.sms.maps.models.BgMapItem
import mapbg.BgMapProvider

/**
 * Listens to clicks on a list of maps.
 */
class MapItemClickListener(
    @JvmField val adapter: BgMapAdapter,
    @JvmField val item: BgMapItem,
    @JvmField val position: Int,
    @JvmField val mode: Int
) : View.OnClickListener {

    /**
     * Dispatches on mode. ITEM_CLICKED toggles the stored selection, BUTTON_CLICKED deselects
     * through the listener, and any other mode makes this item the current one.
     */
    override fun onClick(view: View) {
        // Local reference to the clicked map item.
        val item = item
        // A hard cast, so adapter.listener must be a MapSelectionFragment or every click throws
        // ClassCastException.
        val fragment = adapter.listener as MapSelectionFragment
        // The fragment's host, which it took as its MapSelectionListener on attach.
        val selectionListener = fragment.context as MapSelectionListener?
        when (mode) {
            ITEM_CLICKED -> {
                // Captured before the toggle so the branch below can tell whether the toggle
                // crossed between having a selection and having none.
                val prevSelected = fragment.areAllSelected
                if (item.isSelected) {
                    item.isSelected = false
                    // Deselection removes every stored row matching this map id and type, so
                    // duplicate rows for the same map are cleared together.
                    SugarRecord.deleteAll(
                        BgMapItem::class.java, "MAP_ID = ? AND MAP_TYPE = ?",
                        item.mapId.toString(), item.mapType.toString()
                    )
                } else {
                    item.isSelected = true
                    // Selection persists the item itself, so later selectedMapItems reads see it.
                    item.save()
                }
                // Only a change in areAllSelected (true while none is selected), from none to some
                // or back, takes the first branch. Toggles that leave it unchanged go to else.
                when (fragment.areAllSelected != prevSelected) {
                    true -> {
                        when (prevSelected) {
                            true -> {
                                // Here the fragment had no selection before and now has one, so
                                // the item just selected becomes current.
                                fragment.selectedItem = item
                                adapter?.let {
                                    it.selectedMapType = item.mapType
                                    it.selectedMapId = item.mapId
                                    it.notifyDataSetChanged()
                                }

                                selectionListener?.onBgMapSelected(item)
                            }
                            false -> {
                                adapter?.let { adapter ->
                                    (adapter.items as List<BgMapItem>).filter {
                                        // Refreshes only rows of type 0 with id 1 or 4, so they
                                        // redraw after the selection set changed.
                                        it.mapType == 0 && (it.mapId == 1L || it.mapId == 4L)
                                    }.forEach {
                                        val pos = adapter.items.indexOf(it)
                                        // indexOf can return -1 when the filtered item is not
                                        // found, so negative positions are skipped.
                                        if (pos >= 0) adapter.notifyItemChanged(pos)
                                    }
                                }

                                // Falls back to the first stored selection; with none stored,
                                // selectedMapItems gives the default maps, so this is never null.
                                fragment.selectedItem = BgMapProvider.selectedMapItems(fragment.requireContext()).firstOrNull()

                                adapter?.let {
                                    it.selectedMapType = fragment.selectedItem!!.mapType
                                    it.selectedMapId = fragment.selectedItem!!.mapId
                                    it.notifyDataSetChanged()
                                }

                                selectionListener?.onBgMapSelected(fragment.selectedItem)
                            }
                        }
                    }
                    else -> {
                        // The current selection is replaced only if the clicked item matches it on
                        // both id and type.
                        if (fragment.selectedItem != null && fragment.selectedItem!!.mapId == item.mapId) {
                            if (fragment.selectedItem != null && fragment.selectedItem!!.mapType == item.mapType) {
                                fragment.selectedItem = BgMapProvider.selectedMapItems(fragment.requireContext()).firstOrNull()
                                adapter?.let {
                                    it.selectedMapType = fragment.selectedItem!!.mapType
                                    it.selectedMapId = fragment.selectedItem!!.mapId
                                    it.notifyDataSetChanged()
                                }

                                selectionListener?.onBgMapSelected(fragment.selectedItem)
                            }
                        }
                    }
                }

                // Runs for every item click, whichever branch was taken above.
                selectionListener?.onBgMapUpdated(item)
                // Redraws only the clicked row. The branches above may already have refreshed
                // everything.
                adapter?.notifyItemChanged(position)
            }
            BUTTON_CLICKED -> {
                // Deselect the entry on a button click.
                selectionListener!!.openBgMapFragment(item)
                // Runs after onDeselected, so the view update sees the listener's changes.
                fragment.dismiss()
            }
            else -> {
                // If we had selected another map, then we must discard this one and select the
                // one clicked.
                if (fragment.selectedItem != null && fragment.selectedItem!!.mapId != item.mapId ||
                    fragment.selectedItem == null || fragment.selectedItem!!.mapType != item.mapType ||
                    fragment.areAllSelected
                ) {
                    // Otherwise set this selected.
                    fragment.selectedItem = item

                    // Saves only when the item was not already selected, so repeated selection
                    // does not write the same row twice.
                    if (!item.isSelected) {
                        item.isSelected = true
                        item.save()
                    }

                    adapter?.let {
                        it.selectedMapType = item.mapType
                        it.selectedMapId = item.mapId
                        it.notifyDataSetChanged()
                    }

                    // Update the listener.
                    selectionListener?.onBgMapSelected(item)
                }
            }
        }
    }

    /**
     * Modes other than these two take the else branch in onClick.
     */
    companion object {
        /** This mode is given when the item itself is clicked.  */
        const val ITEM_CLICKED = 0

        /** This mode is given when the button (only) is clicked.  */
        const val BUTTON_CLICKED = 1
    }
}
