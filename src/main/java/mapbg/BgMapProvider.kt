/*
 * Builds the list of background map choices from three sources: a fixed set of built-in items, a
 * hard-coded set of online tile templates stored as JSON in each item's data, and map parts loaded
 * from the SugarRecord database. allMapItems joins them in that order. markSelectedMapItems and
 * selectedMapItems match stored BgMapItem rows against that joined list by the pair of mapType and
 * mapId, so those two fields together act as an item's identity. loadMapIcon picks an image by the
 * same pair. The companion functions need no instance, while the abstract members define what a
 * concrete provider must supply.
 */
package mapbg

import android.content.Context
import android.widget.ImageView

import b4.l0_2
import b4.w_2

import com.bumptech.glide.Glide
import com.google.android.gms.internal.ads.cg0
import com.google.android.gms.internal.ads.ow0
import com.google.android.gms.internal.play_billing.g0_2
import com.google.protobuf.w1_2
import com.google.protobuf.x1_2
import com.orm.SugarRecord
import com.sms.maps.R
import com.sms.maps.models.BgMapItem
import com.sms.maps.models.MapPart

import app.events.Dispatcher

import utils.FileUtils

import app.ads2.MapManager

import sorting.IndexComparator

import java.util.LinkedList
import java.util.TreeMap
import java.util.concurrent.ScheduledExecutorService

import org.json.JSONException
import org.json.JSONObject

import q4.c0_2
import q4.k_2
import q4.o_2

import tiles.TileFetcher
import tiles.TileListener
import tiles.TileRequest
import tiles.TileResponse
import tiles.TileStore

abstract class BgMapProvider {

    companion object {

        @JvmField
        var enabled = false

        @JvmField
        val mapCache = o_2(16)

        @JvmField
        val tileCache = ow0(15)

        @JvmField
        val downloadQueue = cg0(22)

        @JvmField
        val protoHelper = w1_2()

        @JvmField
        val protoRegistry = x1_2()

        @JvmField
        val ioDispatcher = Dispatcher(3)

        @JvmField
        val dispatcher = Dispatcher(2)

        /**
         * The result order is fixed. The four default items take indices 0 to 3, the three offered
         * online items take 4 to 6, and database parts follow from 7, so the indices built in
         * selectedMapItems depend on this order. Each call queries the database again through
         * partMapItems.
         */
        @JvmStatic
        fun allMapItems(context: Context): ArrayList<BgMapItem> {
            val bgMapItems = ArrayList<BgMapItem>()
            bgMapItems.addAll(defaultMapItems(context))
            bgMapItems.addAll(onlineMapItems())
            bgMapItems.addAll(partMapItems())

            return bgMapItems
        }

        @JvmStatic
        fun onlineMapItems(): ArrayList<BgMapItem> {
            val bgMapItems = ArrayList<BgMapItem>()

            val openTropoItem = BgMapItem()
            openTropoItem.mapType = 1
            openTropoItem.mapId = 0
            val dataOpTopo = JSONObject()
            try {
                // Templates with a {rnd} slot get a non-empty comma-separated randoms list.
                // Templates without that slot get an empty string.
                dataOpTopo.put("url", "https://{rnd}.tile.opentopomap.org/{0}/{1}/{2}.png")
                dataOpTopo.put("randoms", "a,b,c")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            openTropoItem.data = dataOpTopo.toString()
            openTropoItem.title = "OpenTopoMap"
            openTropoItem.subtitle = "online"
            openTropoItem.setOnlineChache(true)
            // Only this item sets a cache zoom limit; the others keep whatever default BgMapItem
            // gives them.
            openTropoItem.maxZoomForCache = 15

            val esiItem = BgMapItem()
            esiItem.mapType = 1
            esiItem.mapId = 1
            val data = JSONObject()
            try {
                // In this template the last two placeholders appear as {2}/{1}, the reverse of
                // their order in the other templates.
                data.put("url", " https://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/{0}/{2}/{1}")
                data.put("randoms", "")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            esiItem.data = data.toString()
            esiItem.title = "ESRI"
            esiItem.subtitle = "online"
            esiItem.setOnlineChache(true)

            val sentinelItem = BgMapItem()
            sentinelItem.mapType = 1
            sentinelItem.mapId = 3
            val sentinelData = JSONObject()
            try {
                sentinelData.put("url", "https://sentinel-tiles.example/tiles/{0}/{1}/{2}")
                sentinelData.put("randoms", "")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            sentinelItem.data = sentinelData.toString()
            sentinelItem.title = "Sentinel"
            sentinelItem.subtitle = "online"
            sentinelItem.setOnlineChache(true)

            // Unlike the other online items, this one gets no data JSON and no online-cache flag.
            val sentinelItem2 = BgMapItem()
            sentinelItem2.mapType = 1
            sentinelItem2.mapId = 2
            sentinelItem2.title = "Sentinel 2"
            sentinelItem2.subtitle = "online"

            val bingItem = BgMapItem()
            bingItem.mapType = 1
            bingItem.mapId = 4
            bingItem.title = "Bing"
            bingItem.subtitle = "online"
            bingItem.setOnlineChache(true)
            val bingData = JSONObject()
            try {
                // Instead of the numbered placeholders, this template uses a {q} slot, alongside
                // {rnd} with a three-value randoms list.
                bingData.put("url", "http://ak.dynamic.t{rnd}.tiles.virtualearth.net/comp/ch/{q}?mkt=en-us&it=A,G,L&shading=hill&og=8&n=z")
                bingData.put("randoms", "1,2,3")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            bingItem.data = bingData.toString()

            // The Sentinel items are built but not offered
            bgMapItems.add(openTropoItem)
            bgMapItems.add(esiItem)
            bgMapItems.add(bingItem)

            return bgMapItems
        }

        @JvmStatic
        fun partMapItems(): ArrayList<BgMapItem> {
            val parts = SugarRecord.listAll(MapPart::class.java)
            val mapItems = ArrayList<BgMapItem>()
            for (part in parts) {
                val item = BgMapItem()
                item.mapType = 2
                item.mapId = part.id
                // The subtitle is the name of the map that owns the part, looked up by the part's
                // mid.
                item.subtitle = MapManager.getInstance().findMapById(part.mid).name
                item.title = part.name
                // Online caching is on only for parts whose type is 2; every other type gets
                // false.
                item.setOnlineChache(part.type == 2)
                mapItems.add(item)
            }
            return mapItems
        }

        @JvmStatic
        fun defaultMapItems(context: Context): ArrayList<BgMapItem> {
            val googleMapItem = BgMapItem()
            googleMapItem.mapType = 0
            googleMapItem.mapId = 1
            googleMapItem.title = context.getString(R.string.bg_map_type_0)
            googleMapItem.subtitle = context.getString(R.string.bg_map_google_normal)

            val googleMapItem2 = BgMapItem()
            googleMapItem2.mapType = 0
            googleMapItem2.mapId = 4
            googleMapItem2.title = context.getString(R.string.bg_map_type_0)
            googleMapItem2.subtitle = context.getString(R.string.bg_map_google_hybrid)

            val googleMapItem3 = BgMapItem()
            googleMapItem3.mapType = 0
            googleMapItem3.mapId = 3
            googleMapItem3.title = context.getString(R.string.bg_map_type_0)
            googleMapItem3.subtitle = context.getString(R.string.bg_map_google_terrain)

            val googleMapItem4 = BgMapItem()
            googleMapItem4.mapType = 0
            googleMapItem4.mapId = 2
            googleMapItem4.title = context.getString(R.string.bg_map_type_0)
            googleMapItem4.subtitle = context.getString(R.string.bg_map_google_satelite)

            val mapItems = ArrayList<BgMapItem>()
            mapItems.add(googleMapItem)
            mapItems.add(googleMapItem2)
            mapItems.add(googleMapItem3)
            mapItems.add(googleMapItem4)
            return mapItems
        }

        @JvmStatic
        fun markSelectedMapItems(context: Context): ArrayList<BgMapItem> {
            val markedMapItems = ArrayList<BgMapItem>()
            val selectedMapItems = LinkedList(SugarRecord.listAll(BgMapItem::class.java)) as List<BgMapItem>
            val mapList: List<BgMapItem> = allMapItems(context)
            // For each map item, look through all selected maps for one that is the same and if so set "selected" to true
            mapList.forEach { item: BgMapItem ->
                for (selectedItem in selectedMapItems) {
                    if (selectedItem.mapType == item.mapType && selectedItem.mapId == item.mapId) {
                        item.isSelected = true
                        break
                    }
                }
                markedMapItems.add(item)
            }
            return markedMapItems
        }

        @JvmStatic
        fun loadMapIcon(mItem: BgMapItem, context: Context?, imageView: ImageView) {
            // The icon is chosen by mapType and then by mapId. A mapType outside 0 to 2, or a
            // mapType 0 item with an id other than 1 to 4, leaves the ImageView unchanged.
            if (mItem.mapType == 0) {
                if (mItem.mapId.toLong() == 1L) {
                    imageView.setImageResource(R.drawable.ic_map)
                } else if (mItem.mapId.toLong() == 3L) {
                    imageView.setImageResource(R.drawable.bg_map_google_hybrid)
                } else if (mItem.mapId.toLong() == 2L) {
                    imageView.setImageResource(R.drawable.bg_map_google_satelite)
                } else if (mItem.mapId.toLong() == 4L) {
                    imageView.setImageResource(R.drawable.ic_globe)
                }
            } else if (mItem.mapType == 1) {
                if (mItem.mapId.toLong() == 0L) {
                    imageView.setImageResource(R.drawable.bg_map_open_topo)
                } else if (mItem.mapId.toLong() == 1L) {
                    imageView.setImageResource(R.drawable.bg_map_esri)
                } else if (mItem.mapId.toLong() == 2L) {
                    imageView.setImageResource(R.drawable.bg_map_sentinel)
                } else if (mItem.mapId.toLong() == 4L) {
                    imageView.setImageResource(R.drawable.bg_map_bing)
                } else {
                    imageView.setImageResource(R.drawable.online_sqlitedb)
                }
            } else if (mItem.mapType == 2) {
                // mapId holds the part id set by partMapItems. If no part matches, a close icon is
                // shown.
                val mapPart = MapManager.getInstance().findPartById(mItem.mapId)
                if (mapPart != null) {
                    // On this path context must be non-null, or the !! throws
                    // NullPointerException. The same drawable serves as the placeholder while
                    // loading and as the image on failure.
                    Glide
                        .with(context!!)
                        .load(FileUtils.getMapPartImage(context, mapPart))
                        .placeholder(R.drawable.old_map)
                        .error(R.drawable.old_map)
                        .into(imageView)
                } else {
                    imageView.setImageResource(R.drawable.ic_close_48)
                }
            }
        }

        /**
         * Returns the stored map items in the order they appear in [allMapItems],
         * or the first two default items when none of them match.
         */
        @JvmStatic
        fun selectedMapItems(context: Context): ArrayList<BgMapItem> {
            // Stored rows are matched to positions in a freshly built list. A stored row whose
            // pair no longer appears in allMapItems, for example because its part row is gone, is
            // dropped without notice.
            val savedMapItems = LinkedList(SugarRecord.listAll(BgMapItem::class.java))
            val mapList = allMapItems(context)
            val itemsByIndex = TreeMap<Int, BgMapItem>(IndexComparator(11))
            for (savedItem in savedMapItems) {
                for (i in 0 until mapList.size) {
                    val item = mapList[i]
                    if (savedItem.mapType == item.mapType && savedItem.mapId == item.mapId) {
                        // Keys are list indices, so two stored rows with the same pair share one
                        // key and yield one entry. For example, stored rows (1, 4) and (0, 1) give
                        // keys 6 and 0, since those items sit at indices 6 and 0 of allMapItems.
                        itemsByIndex[i] = item
                        break
                    }
                }
            }
            val result: ArrayList<BgMapItem>
            // If nothing matched, the result is the first two default items, mapId 1 and mapId 4,
            // so this function never returns an empty list.
            if (itemsByIndex.isEmpty()) {
                result = ArrayList()
                val defaults = defaultMapItems(context)
                result.add(defaults[0])
                result.add(defaults[1])
            } else {
                // Values come out in the key order set by the comparator given to the TreeMap.
                result = ArrayList(itemsByIndex.values)
            }
            return result
        }

        @JvmStatic
        fun saveCloudCredentials(data: HashMap<String, Any>) {
            val context = w_2.a()
            val credentialsStore = context.getSharedPreferences("com.facebook.sdk.CloudBridgeSavedCredentials", Context.MODE_PRIVATE) ?: return

            val datasetId: Any? = data["dataset_id"]
            val endpoint: Any? = data["endpoint"]
            val accessKey: Any? = data["access_key"]

            if (datasetId != null && endpoint != null && accessKey != null) {
                val editor = credentialsStore.edit()
                editor.putString("dataset_id", datasetId.toString())
                editor.putString("endpoint", endpoint.toString())
                editor.putString("access_key", accessKey.toString())
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so this call does not wait on file I/O.
                editor.apply()
                val logger: k_2 = c0_2.d
                w_2.i(l0_2.APP_EVENTS)
            }
        }

    }
    /**
     * These instance members are the contract each concrete provider implements. None of the
     * companion functions above calls them.
     */
    abstract fun getTileSource(): TileStore
    abstract fun getExecutor(): ScheduledExecutorService
    abstract fun getFetcher(): TileFetcher
    abstract fun resolve(request: TileRequest): TileResponse
    abstract fun handleEvent(source: TileListener, event: g0_2)
    abstract fun reset()

}
