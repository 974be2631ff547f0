/*
 * Backs several different RecyclerView lists with one adapter whose list kind is fixed at
 * construction in viewType: map points, catalog search results, background maps, offline maps,
 * tracks, fields and field snapshots. Items are held untyped and cast on every bind according to
 * that kind, so the list content must match the mode the adapter was built with.
 * onCreateViewHolder picks a layout and holder from the adapter's mode, and only for fields and
 * snapshots also from the per-item type that getItemViewType reads off each RecyclerViewBaseItem.
 * Field and snapshot adapters start empty and are filled by setItems, which appends a trailing
 * plus entry; the other modes use the list passed in.
 */
package app.maps.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sms.maps.R
import com.sms.maps.models.Map
import com.sms.maps.models.MapPoint
import com.sms.maps.models.PlusItem
import com.sms.maps.models.RecyclerViewBaseItem
import com.sms.maps.models.SearchMap
import com.sms.maps.models.Track
import app.binding.FieldBinding
import app.binding.MapPointBinding
import app.util.CommonHelpers
import utils.FileUtils
import app.views.PreviewTitleBinding
import app.widgets.SnapshotBinding
import app.maps.ui.ItemLongClickListener
import app.maps.ui.MainClickListener
import app.mapcreate.FieldCallback
import app.mapcreate.FieldItem
import app.mapcreate.FieldSnapshotItem
import app.mapcreate.FieldViewHolder
import app.mapcreate.PlusViewHolder
import app.mapcreate.SnapshotCallback
import app.mapcreate.SnapshotPlusViewHolder
import app.mapcreate.SnapshotViewHolder
import app.mapcreate.TimestampHolder
import java.util.ArrayList

class MapListAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held as Any? and cast to Context wherever a bind needs it; the callback-only constructors
     * leave it null, which only the field and snapshot binds tolerate because they never read it.
     */
    @JvmField
    var context: Any? = null
    /**
     * The first two constructors keep the caller's list itself rather than a copy, so changes made
     * through either reference are shared, and RecyclerView only sees them after a notify call.
     */
    @JvmField
    val items: MutableList<Any?>
    /**
     * The adapter-wide list kind, one of the companion constants; it is unrelated to the per-item
     * view type that RecyclerView passes to onCreateViewHolder, which is why that method reads
     * this.viewType explicitly.
     */
    @JvmField
    val viewType: Int
    /**
     * Cast to FieldCallback in field mode and to SnapshotCallback in snapshot mode; the other
     * modes store it but no bind here reads it.
     */
    @JvmField
    val callback: Any?

    constructor(context: Context, items: MutableList<Any?>, callback: Any?, viewType: Int) {
        this.viewType = viewType
        this.context = context
        this.items = items
        this.callback = callback
    }

    /**
     * Yields the same state as the constructor above, only with items in the first parameter slot;
     * both store the given list and kind unchanged.
     */
    constructor(items: MutableList<Any?>, context: Context, callback: Any?, viewType: Int) {
        this.viewType = viewType
        this.context = context
        this.items = items
        this.callback = callback
    }

    /**
     * Fixes the mode to fields and starts with an empty list, so setItems has to run before any
     * row is shown; context stays null.
     */
    constructor(callback: FieldCallback) {
        this.viewType = VIEW_TYPE_FIELDS
        this.callback = callback
        this.context = null
        this.items = ArrayList()
    }

    /**
     * Snapshot counterpart of the field constructor, likewise empty until setItems runs.
     */
    constructor(callback: SnapshotCallback) {
        this.viewType = VIEW_TYPE_SNAPSHOTS
        this.callback = callback
        this.context = null
        this.items = ArrayList()
    }

    /**
     * Replaces the whole content and adds one PlusItem at the end, so n inputs give n + 1 rows;
     * for example, three snapshots yield four rows with the plus entry at position 3.
     */
    fun setItems(items: List<Any?>) {
        when (viewType) {
            VIEW_TYPE_FIELDS -> {
                this.items.clear()
                // Each input becomes one fresh FieldItem, so only the number of inputs carries
                // into the list.
                this.items.addAll(items.map {
                    CommonHelpers.throwIfNotNull(it)
                    FieldItem()
                })
                this.items.add(PlusItem())
                notifyDataSetChanged()
            }
            else -> {
                this.items.clear()
                // Every mode other than fields lands here, so each input has to be a
                // TimestampHolder or the cast throws ClassCastException.
                this.items.addAll(items.map {
                    FieldSnapshotItem(it as TimestampHolder)
                })
                this.items.add(PlusItem())
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only field and snapshot lists report per-item types; every other mode gets the base class
     * default of 0, which onCreateViewHolder does not consult for those modes.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewType) {
            VIEW_TYPE_FIELDS, VIEW_TYPE_SNAPSHOTS -> (items[position] as RecyclerViewBaseItem).type
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Branches on the adapter's mode, then casts both the item at position and the holder to the
     * classes onCreateViewHolder created for that mode; a mismatch fails with ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            VIEW_TYPE_MAP_POINT -> {
                val mapPoint = items[position] as MapPoint
                (holder as DetailViewHolder).primaryText.text = mapPoint.name
                holder.secondaryText.text = MapPoint.fetchDescription(
                    mapPoint.description)
                // Needs a non-null Context here; an adapter built through a callback constructor
                // would throw on this cast.
                FileUtils.loadMapPointIcon(
                    context as Context, holder.iconImage, mapPoint)
                // Open the map point menu on click.
                holder.itemView.setOnClickListener(
                    MapPointMenuClickListener(
                        this,
                        mapPoint,
                        position,
                        holder
                    )
                )
            }
            VIEW_TYPE_CATALOG -> {
                val htmlSource: Spanned
                val viewHolder2 = holder as ItemViewHolder
                val map = items[position] as SearchMap
                viewHolder2.nameText.text = map.title
                // A size of 0 hides the size line entirely instead of showing a formatted zero;
                // any other value goes through FileUtils.formatFileSize.
                if (map.size == 0L) {
                    viewHolder2.descriptionText.visibility = View.GONE
                } else {
                    viewHolder2.descriptionText.text = FileUtils.formatFileSize(map.size)
                    viewHolder2.descriptionText.visibility = View.VISIBLE
                }
                val picture = map.description
                viewHolder2.infoText.text = picture
                // Builds a clickable anchor only for a non-null, non-empty source; newlines become
                // <br> because Html.fromHtml treats raw line breaks as collapsible whitespace.
                if (map.source != null && map.source.isEmpty().not()) {
                    viewHolder2.sourceText.visibility = View.VISIBLE
                    // Without LinkMovementMethod the anchor would render but taps on it would not
                    // follow the link.
                    viewHolder2.sourceText.movementMethod = LinkMovementMethod.getInstance()
                    val source = (viewHolder2.itemView.context.getString(
                        R.string.online_map_source) + " <a href=" + map.source + ">" + map.source + "</a>")
                        .replace("\n", "<br>")
                    // From API 24 on, the flag-taking fromHtml is used; older releases only offer
                    // the one-argument form.
                    htmlSource = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        Html.fromHtml(source)
                    }
                    viewHolder2.sourceText.text = htmlSource
                } else {
                    viewHolder2.sourceText.visibility = View.GONE
                }
                // Map type 1 gets a red warning appended after the description; it must come after
                // the text is set on infoText above, since setting the text later would discard
                // it.
                if (map.mapTypeId == 1) {
                    val warning = "<br/><br/><span style=\"color:#FF0000\";>" + (context as Context).getString(
                        R.string.catalog_map_map_point_warning) + "</span>"
                    viewHolder2.infoText.append(
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                            warning, Html.FROM_HTML_MODE_LEGACY)
                        else Html.fromHtml(warning)
                    )
                }
                viewHolder2.infoText.tag = map.id
                // The same image drawable serves as placeholder while loading and as the fallback
                // when the thumbnail fails to load.
                Glide.with(context as Context).load(
                    map.thumbUrl
                ).placeholder(R.drawable.ic_baseline_image_24)
                    .error(R.drawable.ic_baseline_image_24)
                    .into(viewHolder2.previewImage)
                // Each long-click listener gets its own leading number: 3 here, 4 for offline maps
                // and 5 for tracks.
                viewHolder2.previewImage.setOnLongClickListener(
                    ItemLongClickListener(
                        3, this, map))
                // The whole row and each of its direct children share one MainClickListener, so a
                // tap on any of them reaches the same handler.
                val holdervv = holder.itemView as ViewGroup
                val buttonListener = MainClickListener(this, holder, map,
                    1)
                bindClickListeners(holdervv, buttonListener)
            }
            VIEW_TYPE_BG_MAP -> {
                val bgMapViewHolder1 = holder as SimpleViewHolder
                val map = items[position] as Map
                bgMapViewHolder1.titleText.text = (items[position] as Map).name
                FileUtils.loadMapImage(context as Context, map,
                    bgMapViewHolder1.iconImage)
                bgMapViewHolder1.itemView.setOnClickListener(androidx.appcompat.widget.c_2(
                    9, this, map))
            }
            VIEW_TYPE_OFFLINE_MAP -> {
                val OfflineViewHolder1 = holder as ItemListViewHolder
                val map = items[position] as Map
                OfflineViewHolder1.nameText.text = map.name
                OfflineViewHolder1.descriptionText.text = map.description
                val info = Map.buildInformationString(context as Context,
                    map)
                OfflineViewHolder1.infoText.text = info
                FileUtils.loadMapImage(context as Context, map,
                    OfflineViewHolder1.previewImage)
                // MainClickListener takes 1 for catalog rows, 2 for offline maps and 3 for tracks.
                val OfflineListener = MainClickListener(this, holder, map,
                    2)
                bindClickListeners(holder.itemView as ViewGroup, OfflineListener)
                OfflineViewHolder1.previewImage.setOnLongClickListener(
                    ItemLongClickListener(
                        4, this, map))
            }
            VIEW_TYPE_TRACK -> {
                val trackViewHolder1 = holder as ItemGridViewHolder
                val track = items[position] as Track
                trackViewHolder1.nameText.text = track.name
                trackViewHolder1.descriptionText.text = track.description
                // The description is set and then hidden, so track rows show only name, info and
                // preview.
                trackViewHolder1.descriptionText.visibility = View.GONE
                // The info text is derived from the track's points and parts; the preview image is
                // drawn from its lat-lng list.
                val info = Track.buildTrackInfo(context as Context,
                    track.trackPoints, true,
                    track.trackParts)
                trackViewHolder1.infoText.text = info
                FileUtils.loadTrackPreview(context as Context, track.trackLatLngs,
                    trackViewHolder1.previewImage)
                val trackListener = MainClickListener(this, holder, track,
                    3)
                bindClickListeners(holder.itemView as ViewGroup, trackListener)
                trackViewHolder1.previewImage.setOnLongClickListener(
                    ItemLongClickListener(
                        5, this, track))
            }
            VIEW_TYPE_FIELDS -> {
                val witem = items[position] as RecyclerViewBaseItem
                // The trailing plus entry gets its own click listener; every other row goes to
                // FieldViewHolder.bind together with the callback.
                if (witem.isPlusItem) {
                    (holder as PlusViewHolder)
                        .itemView.setOnClickListener(
                        com.applovin.mediation.nativeAds.a_2(callback as FieldCallback, 8))
                } else {
                    val fieldHolder = holder as FieldViewHolder
                    val fieldItem = witem as FieldItem
                    fieldHolder.bind(null, callback as FieldCallback)
                }
            }
            else -> {
                val witem = items[position] as RecyclerViewBaseItem
                // Same split for snapshots: the plus row gets a click listener, and each
                // FieldSnapshotItem binds its wrapped snapshot with the SnapshotCallback.
                if (witem.isPlusItem) {
                    (holder as SnapshotPlusViewHolder)
                        .itemView.setOnClickListener(
                        com.applovin.mediation.nativeAds.a_2(callback as SnapshotCallback, 9))
                } else {
                    val snapshotViewHolder = holder as SnapshotViewHolder
                    val item = witem as FieldSnapshotItem
                    snapshotViewHolder.bind(item.snapshot, callback as SnapshotCallback)
                }
            }
        }
    }

    /**
     * Switches on the adapter's mode; the per-item viewType parameter only matters in field and
     * snapshot modes, where it separates plus rows from cards.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Layouts with bound child views fail with the id of the first missing view.
        return when (this.viewType) {
            VIEW_TYPE_MAP_POINT -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_map_point, parent,
                    false)
                // missingId starts at the last id looked up, so only earlier failures have to
                // change it: if subtitle and preview are found but the title is not, control falls
                // through with missingId still naming the title.
                var missingId = R.id.selected_map_title_view
                val subtitle = com.bumptech.glide.e_2.m(R.id.bg_map_subtitle, view) as TextView?
                if (subtitle != null) {
                    val preview = com.bumptech.glide.e_2.m(R.id.selected_map_preview, view) as ImageView?
                    if (preview != null) {
                        val title = com.bumptech.glide.e_2.m(R.id.selected_map_title_view, view) as TextView?
                        if (title != null) {
                            return DetailViewHolder(
                                MapPointBinding(view as ConstraintLayout, subtitle, preview, title, 15)
                            )
                        }
                    } else {
                        missingId = R.id.selected_map_preview
                    }
                } else {
                    missingId = R.id.bg_map_subtitle
                }
                // Reached only when one of the lookups returned null; the message names the
                // resource through getResourceName.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // Catalog, offline and track rows share the item_list layout and differ only in the
            // holder class wrapping it.
            VIEW_TYPE_CATALOG -> ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_list, parent,
                    false)
            )
            VIEW_TYPE_BG_MAP -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.fragment_selection_map, parent,
                    false)
                // Same pattern with two lookups: a missing preview sets missingId to the preview,
                // a missing title leaves it at its initial value.
                var missingId = R.id.selected_map_title_view
                val preview = com.bumptech.glide.e_2.m(R.id.selected_map_preview, view) as ImageView?
                if (preview != null) {
                    val title = com.bumptech.glide.e_2.m(R.id.selected_map_title_view, view) as TextView?
                    if (title != null) {
                        return SimpleViewHolder(
                            PreviewTitleBinding(view as LinearLayout, preview, title, 18)
                        )
                    }
                } else {
                    missingId = R.id.selected_map_preview
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            VIEW_TYPE_OFFLINE_MAP -> ItemListViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_list, parent,
                    false)
            )
            VIEW_TYPE_TRACK -> ItemGridViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_list, parent,
                    false)
            )
            VIEW_TYPE_FIELDS -> {
                // Per-item type 1 builds the plus holder, any other type the field card, so the
                // type getItemViewType returns for the plus entry has to be 1 for the
                // PlusViewHolder cast in bind to succeed.
                if (viewType != 1) {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_field, parent, false)
                    // Checks card, then image, then title; for example, card found and image
                    // missing sets missingId to iv_field_image before the throw.
                    var missingId = R.id.tv_field_title
                    val card = com.bumptech.glide.e_2.m(R.id.item_card, view) as CardView?
                    if (card != null) {
                        val image = com.bumptech.glide.e_2.m(R.id.iv_field_image, view) as ImageView?
                        if (image != null) {
                            val title = com.bumptech.glide.e_2.m(R.id.tv_field_title, view) as TextView?
                            if (title != null) {
                                return FieldViewHolder(
                                    this, FieldBinding(view as FrameLayout, card, image, title)
                                )
                            }
                        } else {
                            missingId = R.id.iv_field_image
                        }
                    } else {
                        missingId = R.id.item_card
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId))
                }
                return PlusViewHolder(
                    PreviewTitleBinding.inflate(LayoutInflater.from(parent.context), parent)
                )
            }
            else -> {
                // As in field mode, type 1 builds the plus holder; any other type inflates the
                // snapshot card, which additionally requires the progress bar.
                if (viewType != 1) {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_field_snapshot, parent, false)
                    // Four nested lookups in the order card, progress, image, title; the first one
                    // that returns null decides the id named in the exception.
                    var missingId = R.id.tv_field_title
                    val card = com.bumptech.glide.e_2.m(R.id.item_card, view) as CardView?
                    if (card != null) {
                        val progress = com.bumptech.glide.e_2.m(R.id.item_progress, view) as ProgressBar?
                        if (progress != null) {
                            val image = com.bumptech.glide.e_2.m(R.id.iv_field_image, view) as ImageView?
                            if (image != null) {
                                val title = com.bumptech.glide.e_2.m(R.id.tv_field_title, view) as TextView?
                                if (title != null) {
                                    val itemf1 = SnapshotViewHolder(
                                        this, SnapshotBinding(view as FrameLayout, card, progress, image, title, 12)
                                    )
                                    return itemf1
                                }
                            } else {
                                missingId = R.id.iv_field_image
                            }
                        } else {
                            missingId = R.id.item_progress
                        }
                    } else {
                        missingId = R.id.item_card
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId))
                }
                return SnapshotPlusViewHolder(
                    PreviewTitleBinding.inflate(LayoutInflater.from(parent.context), parent)
                )
            }
        }
    }

    /**
     * Only the group and its direct children get the listener; views nested deeper inside a child
     * keep whatever listener they had.
     */
    fun bindClickListeners(vgroup: ViewGroup, listener: MainClickListener) {
        vgroup.setOnClickListener(listener)
        for (i in 0 until vgroup.childCount) {
            vgroup.getChildAt(i).setOnClickListener(listener)
        }
    }

    /**
     * Adapter modes passed to the constructors as plain ints; being private, callers must pass
     * matching numbers. A value outside 0 to 6 reaches the snapshot branches of bind and create,
     * while getItemViewType returns 0 for it, which creates a snapshot card rather than a plus
     * holder.
     */
    companion object {
        private const val VIEW_TYPE_MAP_POINT = 0
        private const val VIEW_TYPE_CATALOG = 1
        private const val VIEW_TYPE_BG_MAP = 2
        private const val VIEW_TYPE_OFFLINE_MAP = 3
        private const val VIEW_TYPE_TRACK = 4
        private const val VIEW_TYPE_FIELDS = 5
        private const val VIEW_TYPE_SNAPSHOTS = 6
    }
}
