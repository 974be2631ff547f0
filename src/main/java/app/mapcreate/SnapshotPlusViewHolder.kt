package app.mapcreate

import androidx.recyclerview.widget.RecyclerView
import app.views.PreviewTitleBinding

/** The add row of a field's snapshot list. */
class SnapshotPlusViewHolder(val binding: PreviewTitleBinding) : RecyclerView.ViewHolder(binding.root)
