package app.mapcreate

import androidx.recyclerview.widget.RecyclerView
import app.views.PreviewTitleBinding

/** The add row of the fields list. */
class PlusViewHolder(val binding: PreviewTitleBinding) : RecyclerView.ViewHolder(binding.root)
