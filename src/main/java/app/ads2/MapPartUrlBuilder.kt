/*
 * Cuts one large map image into square map tiles for a range of zoom levels and saves each tile as
 * a file. savePart works out the zoom range from the part's bounds and stores it on the part. It
 * then either hands generation to generateMapPart in a background coroutine, or copies tiles
 * already in the temp folder into the map's folder. generateModels lists the tile coordinates for
 * every zoom, and generateAndSaveTiles walks a slice of that list: it renders each tile through
 * decodeRegion and renderTile, saves it, and reports progress and the outcome to the listener on
 * the main thread. The shared isGenerating flag and the shared paint are the only state kept
 * between calls.
 */
package app.ads2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.util.Log
import app.events.DecodeResult
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.sms.maps.models.MapPart
import geo.GeoPoint
import geo.TileCoord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.FileUtils
import java.io.File
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

internal object MapPartUrlBuilder {

	/**
	 * Base tile edge in pixels; getTileSize multiplies it by the display density and a factor that
	 * depends on the zoom.
	 */
	private const val BASE_TILE_SIZE = 700f

	/**
	 * generateAndSaveTiles checks this before each tile, so clearing it stops the loop between tiles.
	 */
	var isGenerating: Boolean = false
	/**
	 * A single Paint used by every renderTile call when scaling the source region onto the tile
	 * canvas; filtering smooths that scaling.
	 */
	private val paint = Paint().apply {
		isFilterBitmap = true
		isDither = true
		isAntiAlias = true
	}

	/**
	 * Uses the same zoom/x/y naming as the files that generateAndSaveTiles writes, but resolves it
	 * against the part's tile folder rather than the temp folder.
	 */
	fun getTileUri(context: Context, mapPart: MapPart, x: Int, y: Int, z: Int): Uri {
		val folder = FileUtils.getTileFolder(context, mapPart)
		return Uri.fromFile(File(folder, getTileFileName(x, y, z)))
	}

	// Returns {minZoom, maxZoom}: the first zoom where the bounds cover more than 2% of the
	// visible area, and the first zoom where they span more than 35 times the visible area.
	@JvmStatic
	fun computeZoomRange(bounds: LatLngBounds): IntArray {
		// Defaults stay in place when no loop iteration matches: 0 for the minimum and 18 for the
		// maximum.
		val zoomRange = intArrayOf(0, 18)
		val swLng = bounds.southwest.longitude.toFloat()
		val neLat = bounds.northeast.latitude.toFloat()
		val neLng = bounds.northeast.longitude.toFloat()
		val swLat = bounds.southwest.latitude.toFloat()
		// Longitude is the x axis and latitude the y axis, so the height is neLat minus swLat;
		// only the longitudes are reordered.
		val boundsRect = RectF(min(swLng, neLng), swLat, max(swLng, neLng), neLat)
		val width = boundsRect.width()
		val height = boundsRect.height()

		var mapWidth = 360f
		var mapHeight = 180f

		// At step i the visible span is 360/2^i by 180/2^i degrees. For bounds 1° wide: 1/360,
		// 1/180 and 1/90 stay under 0.02, but 1/45 ≈ 0.022 does not, so the minimum zoom is 3.
		for (i in 0 until 18) {
			if (width / mapWidth > 0.02f || height / mapHeight > 0.02f) {
				zoomRange[0] = i
				break
			}
			mapHeight /= 2f
			mapWidth /= 2f
		}

		mapWidth = 360f
		mapHeight = 180f
		// For the same 1° bounds: at i=13 the span is 0.044°, giving a ratio of about 23; at i=14
		// it is 0.022°, giving about 45.5 > 35, so the maximum zoom is 14.
		for (i in 0 until 18) {
			if (width / mapWidth > 35f || height / mapHeight > 35f) {
				zoomRange[1] = i
				break
			}
			mapHeight /= 2f
			mapWidth /= 2f
		}

		return zoomRange
	}

	fun getTileSize(context: Context, mapPart: MapPart, zoom: Int, crop: Boolean): Int {
		// A part with a single zoom level always gets plain 256-pixel tiles.
		if (mapPart.getMaxZoom() == mapPart.getMinZoom()) {
			return 256
		}
		// Zooms below the middle of the zoom range shrink from 2x to 0.6x the base size. Higher
		// zooms shrink from 0.6x to 0.2x. Example at density 2: 2800 → 840, then 840 → 280.
		val zoomLimit = mapPart.getMinZoom() + (mapPart.getMaxZoom() - mapPart.getMinZoom()) / 2
		var size =
			if (zoom < zoomLimit) {
				val minLimitSize =
					(BASE_TILE_SIZE * context.resources.displayMetrics.density * 0.6).toInt()
				val maxLimitSize =
					(BASE_TILE_SIZE * context.resources.displayMetrics.density * 2).toInt()
				FileUtils.mapRange(
					mapPart.getMinZoom(),
					zoomLimit,
					maxLimitSize,
					minLimitSize,
					zoom
				)
			} else {
				val minLimitSize =
					(BASE_TILE_SIZE * context.resources.displayMetrics.density * 0.2f).toInt()
				val maxLimitSize =
					(BASE_TILE_SIZE * context.resources.displayMetrics.density * 0.6f).toInt()
				FileUtils.mapRange(
					zoomLimit,
					mapPart.getMaxZoom(),
					maxLimitSize,
					minLimitSize,
					zoom
				)
			}.toInt()
		// size/2 is already integer division, so rounding does nothing here; the result is size
		// rounded down to an even number, for example 841 → 840.
		if (!crop) {
			size = Math.round((size / 2).toFloat()) * 2
		}
		return size
	}

	fun savePart(
		context: Context,
		mp: MapPart,
		mbPath: Uri,
		listener: MapPartListener,
		generate: Boolean
	) {
		val bounds = mp.getBounds()
		val zoomRange = computeZoomRange(bounds)
		// The computed range is written onto the part before anything reads it; generateModels and
		// getTileSize both depend on getMinZoom and getMaxZoom.
		mp.setMinZoom(zoomRange[0])
		mp.setMaxZoom(zoomRange[1])

		if (generate) {
			listener.onMessage("0")
			Log.d("EXCUTE", "  for  mp = " + mp.getName())
			// GlobalScope ties the work to no lifecycle, and savePart returns before any tile is
			// made.
			GlobalScope.launch { generateMapPart(mp, context, mbPath, listener) }
		} else {
			// This branch runs on the calling thread. The flag stays set while the temp tiles are
			// copied into the map folder.
			isGenerating = true
			FileUtils.confirmMapPart(context, mp)
			val tempFolder = FileUtils.getTempTileFolder(context, mp)
			val mapFolder = FileUtils.getMapFolder(context, MapManager.getInstance().findMapById(mp.getMid()))
			FileUtils.copyFolder(tempFolder.path, mapFolder.path)
			// The temp folder's parent is deleted only after the copy, so the copied tiles are
			// already in the map folder by then.
			FileUtils.deleteFolder(tempFolder.parentFile)
			Log.d(
				"EXCUTE",
				"Confirm generation tiles: " + mp.getName()
			)
			isGenerating = false
			listener.onPartSelected(mp)
		}
	}

	@JvmStatic
	fun generateModels(mapPart: MapPart): ArrayList<TileCoord> {
		val tiles = ArrayList<TileCoord>()
		val bounds = mapPart.getBounds()
		// until excludes the maximum zoom, so no tile coordinates are listed for the top zoom
		// level.
		for (zoom in mapPart.getMinZoom() until mapPart.getMaxZoom()) {
			Log.d("GEN", "Zoom = $zoom")
			// The north latitude paired with the west longitude gives the top-left tile. Tile y
			// grows southward, so bl.y is not smaller than tl.y.
			val tl = toPixelPoint(
				bounds.northeast.latitude,
				bounds.southwest.longitude,
				zoom
			)

			val tr = toPixelPoint(
				bounds.northeast.latitude,
				bounds.northeast.longitude,
				zoom
			)

			val bl = toPixelPoint(
				bounds.southwest.latitude,
				bounds.southwest.longitude,
				zoom
			)

			var x = tl.x
			// Both ends are inclusive, giving (tr.x − tl.x + 1) × (bl.y − tl.y + 1) tiles per
			// zoom. When tr.x is less than tl.x, the outer loop adds nothing for that zoom.
			while (x <= tr.x) {
				var y = tl.y
				while (y <= bl.y) {
					tiles.add(TileCoord.of(x, y, zoom))
					y++
				}
				x++
			}
		}
		return tiles
	}

	@JvmStatic
	fun renderTile(
		context: Context,
		mapPart: MapPart,
		x: Int,
		y: Int,
		zoom: Int,
		size: Rect,
		holder: TaskPair,
		tileSize: Int
	): DecodeResult {
		// Geographic bounds of tile x/y, which are then projected into the same world pixel space
		// as the image's corners.
		val tileBound = TileCoord.fromTile(x, y, zoom)
		val tileLatLngBounds =
			LatLngBounds(tileBound.getSouthWest().let { LatLng(it.lat, it.lng) }, tileBound.getNorthEast().let {
				LatLng(
					it.lat,
					it.lng
				)
			})

		val globeTileBounds = GeoPoint(tileLatLngBounds.southwest.latitude, tileLatLngBounds.southwest.longitude)
		val full_sw = GeoPoint(mapPart.getSwLat(), mapPart.getSwLog())
		val globeTileBounds2 = GeoPoint(tileLatLngBounds.northeast.latitude, tileLatLngBounds.northeast.longitude)
		val full_ne = GeoPoint(mapPart.getNeLat(), mapPart.getNeLog())

		val tilePixelStartX = globeTileBounds.toPixelX(zoom)
		// Pixel y grows southward, so the tile's top edge comes from its north-east corner and its
		// bottom edge from its south-west corner.
		val tilePixelStartY = globeTileBounds2.toPixelY(zoom) // NE
		var tilePixelEndX = globeTileBounds2.toPixelX(zoom)
		val tilePixelEndY = globeTileBounds.toPixelY(zoom)

		// if crossing longitude 180, fix tilePixelEndX
		if (tilePixelEndX <= tilePixelStartX) tilePixelEndX = tilePixelStartX + 256

		val tileRect = RectF(
			tilePixelStartX, tilePixelStartY, tilePixelEndX,
			tilePixelEndY
		)

		val full_sw_x = full_sw.toPixelX(zoom)
		val full_sw_y = full_sw.toPixelY(zoom)
		val full_ne_x = full_ne.toPixelX(zoom)
		val full_ne_y = full_ne.toPixelY(zoom)

		// The image's extent in world pixels at this zoom; intersecting it with tileRect gives the
		// part of the tile the image covers.
		val mapRect = RectF(
			full_sw_x,
			full_ne_y,
			full_ne_x,
			full_sw_y
		)

		val intersectRect = RectF()
		intersectRect.setIntersect(mapRect, tileRect)

		// Position of the intersection inside the source image, in source pixels
		val floatLeft = FileUtils.mapRange(
			mapRect.left, mapRect.right,
			0f, size.width().toFloat(),
			intersectRect.left
		).toDouble()
		val floatRight = FileUtils.mapRange(
			mapRect.left, mapRect.right,
			0f, size.width().toFloat(),
			intersectRect.right
		).toDouble()
		val floatTop = FileUtils.mapRange(
			mapRect.top, mapRect.bottom,
			0f, size.height().toFloat(),
			intersectRect.top
		).toDouble()
		val floatBottom = FileUtils.mapRange(
			mapRect.top, mapRect.bottom,
			0f, size.height().toFloat(),
			intersectRect.bottom
		).toDouble()

		// True when the whole image lies within this one tile; in that case the source rect is not
		// clamped to the image.
		val tileIsFullyInside = tileRect.contains(mapRect)
		val src = if (tileIsFullyInside) {
			Rect(
				floor(floatLeft).toInt(),
				floor(floatTop).toInt(),
				ceil(floatRight).toInt(),
				ceil(floatBottom).toInt()
			)
		} else {
			// Rounding outward with floor and ceil can step one pixel past the image, so the edges
			// are clamped to 0..width and 0..height.
			Rect(
				max(0.0, floor(floatLeft)).toInt(),
				max(0.0, floor(floatTop)).toInt(),
				min(size.width().toDouble(), ceil(floatRight)).toInt(),
				min(size.height().toDouble(), ceil(floatBottom)).toInt()
			)
		}

		Log.d("TAGH", " src = $src")

		// A tile that doesn't overlap the image returns without a bitmap, and generateAndSaveTiles writes
		// no file for it.
		if (src.width() <= 0 || src.height() <= 0)
			return DecodeResult()

		val dst = Rect(0, 0, tileSize, tileSize)
		var decodeResult = DecodeResult()
		val result =
			if (holder.decoder == null) {
				Bitmap.createBitmap(holder.bitmap!!, src.left, src.top, src.width(), src.height())
			} else {
				try {
					// Only regions larger than 256 pixels on both sides are subsampled and decoded
					// as RGB_565.
					if (src.width() > 256 && src.height() > 256) {
						val options = BitmapFactory.Options().apply {
							inPreferredConfig = Bitmap.Config.RGB_565
						}
						options.inSampleSize = when {
							(src.height() > 256 || src.width() > 256) -> {
								val halfHeight: Int = src.height() / 2
								val halfWidth: Int = src.width() / 2

								// Calculate the largest inSampleSize value that is a power of 2 and keeps both
								// halves at least 256 pixels.
								var inSampleSize = 1

								// Example for a 2000×1200 region: the halves are 1000×600. Sizes 1
								// and 2 both keep them at 256 or more, while 4 leaves 150, so the
								// loop ends at 4 and the decode is about 500×300.
								while (halfHeight / inSampleSize >= 256 && halfWidth / inSampleSize >= 256) {
									inSampleSize *= 2
								}
								inSampleSize
							}
							else -> 1
						}
						holder.decoder!!.decodeRegion(src, options)
					} else {
						holder.decoder!!.decodeRegion(src, null)
					}
				} catch (e: Exception) {
					null
				}
			}

		val tileWidth = tileRect.width()
		val tileHeight = tileRect.height()
		// These convert the covered area from world pixels to output pixels. Example: a tile 256
		// world pixels wide with tileSize 512 and coverage starting 64 pixels in gives
		// intersectLeft 128.
		val intersectLeft = (intersectRect.left - tileRect.left) * tileSize.toFloat() / tileWidth
		val intersectRight = (intersectRect.right - tileRect.left) * tileSize.toFloat() / tileWidth
		val intersectTop = (intersectRect.top - tileRect.top) * tileSize.toFloat() / tileHeight
		val intersectBottom =
			(intersectRect.bottom - tileRect.top) * tileSize.toFloat() / tileHeight

		// The tile has uncovered (transparent) areas when the image does not fill it completely
		val empty = intersectLeft > 0 || intersectRight < tileSize ||
			intersectTop > 0 || intersectBottom < tileSize

		val expected_left: Float
		val expected_right: Float
		val expected_top: Float
		val expected_bottom: Float
		// When the source was clamped, floor and ceil widened it past the exact float edges. The
		// destination is widened in the same proportion so the extra source pixels land in the
		// right place instead of stretching the image.
		if (!tileIsFullyInside) {
			expected_left = FileUtils.mapRange(floatLeft.toFloat(), floatRight.toFloat(), intersectLeft, intersectRight, src.left.toFloat())
			expected_right = FileUtils.mapRange(floatLeft.toFloat(), floatRight.toFloat(), intersectLeft, intersectRight, src.right.toFloat())
			expected_top = FileUtils.mapRange(floatTop.toFloat(), floatBottom.toFloat(), intersectTop, intersectBottom, src.top.toFloat())
			expected_bottom = FileUtils.mapRange(floatTop.toFloat(), floatBottom.toFloat(), intersectTop, intersectBottom, src.bottom.toFloat())
		} else {
			expected_left = intersectLeft
			expected_right = intersectRight
			expected_top = intersectTop
			expected_bottom = intersectBottom
		}

		val dstRect = RectF(
			expected_left,
			expected_top,
			expected_right,
			expected_bottom
		)

		// ARGB_8888 keeps transparency for partly covered tiles; RGB_565 has no alpha channel and
		// uses half the memory.
		var tileBitmap =
			Bitmap.createBitmap(
				dst.width(),
				dst.height(),
				if (empty) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
			)
		val canvas = Canvas(tileBitmap)
		canvas.drawBitmap(result!!, null, dstRect, paint)

		decodeResult.bitmap = tileBitmap
		decodeResult.hasEmpty = empty
		// The decoded or cropped bitmap is recycled unless it is the holder's own bitmap, which
		// the caller still uses.
		if (result !== holder.bitmap) {
			result.recycle()
		}
		return decodeResult
	}

	fun decodeRegion(
		context: Context,
		mapPart: MapPart,
		x: Int,
		y: Int,
		z: Int,
		size: Rect,
		holder: TaskPair
	): DecodeResult {
		// crop=false makes the tile size even before rendering.
		val tileSize = getTileSize(context, mapPart, z, false)
		return renderTile(context, mapPart, x, y, z, size, holder, tileSize)
	}

	suspend fun generateAndSaveTiles(
		startPos: Int,
		segmentSize: Int,
		tileIndices: MutableList<TileCoord>,
		context: Context,
		mapImage: Bitmap,
		mapPart: MapPart,
		listener: MapPartListener
	): Boolean {
		// segmentSize acts as an exclusive end index, not a count, so the slice is startPos until
		// segmentSize.
		for (i in startPos until segmentSize) {
			if (!isGenerating) {
				// When the flag is cleared, PartSaveJob runs on the main thread and the method
				// reports false.
				withContext(Dispatchers.Main) { PartSaveJob(listener, mapPart)() }
				return false
			}
			val tileIndex = tileIndices[i]
			// Each tile is rendered from the whole in-memory image, with size set to the full
			// image rect.
			val decodeResult =
				decodeRegion(
					context,
					mapPart,
					tileIndex.x,
					tileIndex.y,
					tileIndex.zoom,
					Rect(0, 0, mapImage.width, mapImage.height),
					TaskPair(mapImage)
				)

			if (decodeResult.bitmap != null) {
				Log.d("GEN", "hasEmpty = " + decodeResult.hasEmpty)

				val tiledImageUri = Uri.fromFile(
					File(
						FileUtils.getTempTileFolder(context, mapPart),
						getTileFileName(tileIndex.x, tileIndex.y, tileIndex.zoom)
					)
				)

				// Partly transparent tiles go to WebP (lossless from Android R on) to keep alpha,
				// and fully covered ones go to JPEG. The file name always ends in .png either way.
				val writeSuccInPNG: Boolean =
					if (decodeResult.hasEmpty) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
							FileUtils.saveBitmap(
								decodeResult.bitmap!!,
								context,
								Bitmap.CompressFormat.WEBP_LOSSLESS,
								tiledImageUri
							)
						} else {
							FileUtils.saveBitmap(decodeResult.bitmap!!, context, Bitmap.CompressFormat.WEBP, tiledImageUri)
						}
					} else {
						FileUtils.saveBitmap(decodeResult.bitmap!!, context, Bitmap.CompressFormat.JPEG, tiledImageUri)
					}
				decodeResult.bitmap = null
				if (!writeSuccInPNG) {
					// A failed write stops the whole slice: SaveMapPartLambda runs on the main
					// thread and the method reports false.
					withContext(Dispatchers.Main) { SaveMapPartLambda(listener, mapPart)() }
					return false
				}
			}
			// Progress is reported for every index, including tiles skipped because the image does
			// not overlap them.
			withContext(Dispatchers.Main) { IndexSendJob(listener, i)() }
		}

		// PartRemoveJob is reached only when every tile in the slice was handled without a stop or
		// a failed write.
		withContext(Dispatchers.Main) { PartRemoveJob(listener, mapPart)() }
		return true
	}

	// The holder carries a whole bitmap (task) or a region decoder (future).
	private val TaskPair.bitmap get() = task as Bitmap?
	private val TaskPair.decoder get() = future as BitmapRegionDecoder?

	private fun toPixelPoint(lat: Double, lng: Double, zoom: Int): Point {
		// Returns tile indices from TileCoord.fromLatLng, not pixel positions.
		val tileCoord = TileCoord.fromLatLng(lat, lng, zoom)
		return Point(tileCoord.getTileX(), tileCoord.getTileY())
	}

	private fun getTileFileName(x: Int, y: Int, z: Int): String {
		// The zoom is padded to two digits, so zoom 5, x 17, y 11 gives "zoom05x17y11.png".
		val string = arrayOf(z).let { String.format("%02d", *it) }
		val commonString = StringBuilder("zoom")
			.append(string)
			.append("x")
			.append(x)
			.append("y")
			.append(y)
		return commonString.toString() + ".png"
	}
}
