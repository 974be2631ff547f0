/*
 * Shows field snapshots in a horizontal list. onCreateView inflates the layout, keeps its binding
 * and attaches an adapter that sends item events back to this fragment. It then passes the view
 * model to FailFast. The map callback does nothing and the top offset is zero.
 */
package elrarix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import adapters.FieldSnapshotsAdapter

import com.sms.maps.R
import com.sms.maps.databinding.FragmentFieldSnapshotsItemsBinding

import errors.FailFast

import fieldui.SnapshotItemCallbacks

import app.maps.delegate.MapDelegateHolder

import app.tools.ToolsBaseFragment

import viewmodels.FieldSnapshotsViewModel

class FieldSnapshotsFragment : ToolsBaseFragment(), SnapshotItemCallbacks {

    /**
     * Holds the Lazy returned by viewModels, assigned rather than delegated, so this field is the
     * provider and not the view model itself.
     */
    val viewModel = viewModels<FieldSnapshotsViewModel> { defaultViewModelProviderFactory }

    var binding: FragmentFieldSnapshotsItemsBinding? = null

    override fun onMapReady(map: MapDelegateHolder) {
    }

    override fun getTopOffset(): Int? {
        return 0
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_field_snapshots_items, container, false)
        with(FragmentFieldSnapshotsItemsBinding.bind(view)) {
            binding = this
            // The fragment itself is passed as the adapter's SnapshotItemCallbacks.
            FieldSnapshotsAdapter(this@FieldSnapshotsFragment).also { rAdapter ->
                with(recyclerView) {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = rAdapter
                }
            }
            FailFast.fail(viewModel)
            return root
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared in onDestroy, so the binding stays reachable until then.
        binding = null
    }

}
