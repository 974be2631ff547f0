package app.mapcreate

import androidx.recyclerview.widget.RecyclerView
import app.binding.FieldBinding
import app.maps.adapter.MapListAdapter2

/** A field row of the fields list (MapListAdapter2, field kind). */
class FieldViewHolder(val adapter: MapListAdapter2, val binding: FieldBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(field: Any?, callback: FieldCallback) {
        // A null field shows an empty title rather than the text "null".
        binding.fieldTitle.text = field?.toString() ?: ""
    }
}
