package app.mapcreate

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.maps.adapter.MapListAdapter2
import app.widgets.SnapshotBinding
import utils.FileUtils

/** A snapshot row of a field's snapshot list: the time the imagery was taken. */
class SnapshotViewHolder(val adapter: MapListAdapter2, val binding: SnapshotBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(snapshot: TimestampHolder, callback: SnapshotCallback) {
        // Hidden on every bind, so a reused row never keeps a visible indicator.
        binding.itemProgress.visibility = View.GONE
        binding.fieldTitle.text = FileUtils.formatTime(snapshot.timestamp)
    }
}
