/*
 * Shows a dialog listing background maps. The host must implement MapSelectionListener. onCreate
 * loads the items from BgMapProvider, and onCreateDialog uses the "mapType" and "mapId" arguments
 * to find the selected item. It then binds the items to a BgMapAdapter that reports back to this
 * fragment.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.maps.adapter.BgMapAdapter
import app.maps.adapter.BgMapAdapterCallback
import com.sms.maps.R
import com.sms.maps.models.BgMapItem
import mapbg.BgMapProvider

class MapSelectionFragment: DialogFragment(),
    BgMapAdapterCallback
{
    private var listener: MapSelectionListener? = null
    private var items: ArrayList<BgMapItem>? = null
    private var adapter: BgMapAdapter? = null
    var selectedItem: BgMapItem? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement the listener, so attaching to any other context throws at once.
        if (context is MapSelectionListener)
            listener = context
        else
            throw RuntimeException("comtext must implement OnChangeBgMapsListener")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onCreateDialog, so items are already loaded when the adapter is
        // built.
        items = BgMapProvider.markSelectedMapItems(requireContext())
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val inflater = requireActivity().layoutInflater
        @SuppressLint("InflateParams")
        val dialogView = inflater.inflate(R.layout.dialog_bg_maps, null)

        // requireArguments throws if no arguments were set. A missing key gives -1, so
        // selectedItem stays null unless an item has that type and id.
        val mapType = requireArguments().getInt("mapType", -1)
        val mapId = requireArguments().getLong("mapId", -1)

        selectedItem = items?.find { it.mapId == mapId && it.mapType == mapType }

        val context = this.context
        adapter = BgMapAdapter(context, items, this, mapType, mapId)
        val mapsRecyclerView = dialogView.findViewById<RecyclerView?>(R.id.list)
        mapsRecyclerView?.layoutManager = LinearLayoutManager(context)
        mapsRecyclerView?.adapter = adapter
        mapsRecyclerView?.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        val dialogBuilder = AlertDialog.Builder(requireActivity())
        dialogBuilder.setView(dialogView)
        dialogBuilder.setTitle(R.string.selecting_bg_map)
        // With a null listener the OK button only dismisses the dialog.
        dialogBuilder.setPositiveButton(R.string.ok_text, null)

        return dialogBuilder.create()
    }

    // True when the list is empty or no item is selected, and false when items is null. For
    // example, items [selected, unselected] gives false.
    val areAllSelected: Boolean
        get() {
            if (items == null) return false
            if (items!!.isEmpty()) return true
            return items!!.none { it.isSelected }
        }
}
