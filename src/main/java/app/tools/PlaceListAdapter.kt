/*
 * Shows search results as a RecyclerView list, with one row per PlaceItem displaying its title.
 * Each row's click is wrapped in a ClickHandler that carries the listener and that row's place.
 */
package app.tools

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.mapcreate.ClickHandler
import app.maps.delegate.ItemPlaceBinding
import app.tools.AreaViewHolder as PlaceViewHolder
import tools.PlaceItem
import tools.PlaceSelectListener
import com.sms.maps.R

class PlaceListAdapter(val listener: PlaceSelectListener) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Assigning a new list does not notify the RecyclerView here.
   */
  var places: List<PlaceItem> = emptyList()

  override fun getItemCount(): Int {
    return places.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast assumes that every holder comes from onCreateViewHolder below.
    val placeHolder = holder as PlaceViewHolder
    val place = places[position]
    // The listener is reset on each bind, so a recycled row always reports its current place.
    placeHolder.itemView.setOnClickListener(
      ClickHandler(
        5, listener, place
      )
    )
    (placeHolder.binding.childView as TextView).text = place.title
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    // Inflating with a null root means layout params declared on the XML root are not applied.
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_place, null, false)
    val textView = view.findViewById(R.id.tv_place) as TextView?
    if (textView == null) {
      // A layout without tv_place fails at once, with the resource name in the message.
      throw NullPointerException(
        "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_place)
      )
    }
    val layout = view as LinearLayout
    return PlaceViewHolder(ItemPlaceBinding(29, layout, textView))
  }
}
