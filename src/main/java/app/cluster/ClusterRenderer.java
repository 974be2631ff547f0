/*
 * Draws map cluster icons and wires click listeners onto the cluster manager's marker groups. The
 * constructor builds one reusable icon view: a padded text view in the generator's rotation
 * layout, over two stacked ovals. getClusterIcon recolors the inner oval and relabels the text for
 * a size bucket, then measures and draws that view into a bitmap that is cached per bucket.
 * findClosest is a linear nearest-point search bounded by the manager's clustering distance. Every
 * render changes the one shared view and paint, so renders must not interleave.
 */
package app.cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.m4_2;
import com.google.maps.android.ui.RotationLayout;
import com.sms.maps.R;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.maps.ui.DeletePointsContext;

import app.maps.delegate.MapDelegateHolder;

public class ClusterRenderer implements ClusterRendererDelegate {

	/**
	 * Label thresholds: getClusterIcon rounds a size above 10 down to the largest entry not above
	 * it, and sizes of 10 or less keep their exact value.
	 */
	public static final int[] BUCKETS = {10, 20, 50, 100, 200, 500, 1000};
	public static final DecelerateInterpolator INTERPOLATOR = new DecelerateInterpolator();
	public final ExecutorService executor = Executors.newSingleThreadExecutor();
	public final MapDelegateHolder map;
	public final ob.b_2 iconGenerator;
	public final app.cluster2.ClusterManager clusterManager;
	public final boolean animate;
	public final long animationDurationMs;
	public DeletePointsContext manager;
	public final m4_2 markerCollection = new m4_2((Object) null);
	public Set activeMarkers = Collections.newSetFromMap(new ConcurrentHashMap());
	public final int minClusterSize = 4;
	public final m4_2 polygonCollection = new m4_2((Object) null);
	public final ClusterDispatcher handler = new ClusterDispatcher(this);
	public ShapeDrawable background;
	public Set clusters;
	public float lastZoom;
	/**
	 * Keyed by getClusterIcon's bucket value; an entry is drawn on the first request for its
	 * bucket and reused after that.
	 */
	public final SparseArray iconCache = new SparseArray();

	public ClusterRenderer(Context context, MapDelegateHolder map, app.cluster2.ClusterManager clusterManager) {
		this.map = map;
		this.animate = true;
		this.animationDurationMs = 300L;
		// Converts the dp sizes below to pixels; at density 2.0 the padding is 24 px and the ring
		// inset is 6 px.
		float density = context.getResources().getDisplayMetrics().density;
		this.iconGenerator = new ob.b_2(context);
		View clusterIconView = new ob.c_2(context);
		clusterIconView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
		clusterIconView.setId(R.id.amu_text);
		int padding = (int) (12.0F * density);
		clusterIconView.setPadding(padding, padding, padding, padding);
		RotationLayout rotationLayout = iconGenerator.c;
		rotationLayout.removeAllViews();
		rotationLayout.addView(clusterIconView);
		// Finds the view just added; if it were not a TextView, the generator's text field would
		// be null and later label calls would be skipped.
		View findViewById = rotationLayout.findViewById(R.id.amu_text);
		TextView textView = null;
		if (findViewById instanceof TextView) {
			textView = (TextView) findViewById;
		}
		iconGenerator.d = textView;
		if (textView != null) {
			textView.setTextAppearance(context, R.style.amu_ClusterIcon_TextAppearance);
		}
		// This inner oval's paint is what getClusterIcon recolors. It is made before the
		// LayerDrawable so the layer holds this same instance, and the layer 1 inset leaves a ring
		// of the outer oval showing around it.
		this.background = new ShapeDrawable(new OvalShape());
		ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
		shapeDrawable.getPaint().setColor(-2130706433);
		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{shapeDrawable, background});
		int inset = (int) (density * 3.0F);
		layerDrawable.setLayerInset(1, inset, inset, inset, inset);
		iconGenerator.a(layerDrawable);
		this.clusterManager = clusterManager;
	}

	// Returns the point of the list closest to searchPoint within the manager's search radius, or null.
	public static mb.a_2 findClosest(ClusterRenderer renderer, ArrayList pointQuadTree, mb.a_2 searchPoint) {
		mb.a_2 result = null;
		if (pointQuadTree != null && !pointQuadTree.isEmpty()) {
			int searchRadius = renderer.clusterManager.processor.getMaxDistanceBetweenClusteredItems();
			// Distances are compared squared to avoid a square root. With a radius of 100, a point
			// at dx 60, dy 80 gives 10000, which is not strictly below 10000, so it is skipped.
			// Each hit lowers the bound, so the nearest point wins and ties keep the earlier one.
			double minDistanceSquared = searchRadius * searchRadius;
			for (mb.a_2 candidate : (ArrayList<mb.a_2>) pointQuadTree) {
				double dx = candidate.a - searchPoint.a;
				double dy = candidate.b - searchPoint.b;
				double distSquared = dx * dx + dy * dy;
				if (distSquared < minDistanceSquared) {
					result = candidate;
					minDistanceSquared = distSquared;
				}
			}
		}
		return result;
	}

	public final BitmapDescriptor getClusterIcon(app.cluster2.Cluster cluster) {
		int bucket = cluster.getSize();
		int[] buckets = BUCKETS;
		// Rounds sizes above the first bucket down to the nearest bucket value.
		if (bucket > buckets[0]) {
			// Example: 35 fails 35 < 20, then passes 35 < 50 and becomes 20; 15 becomes 10.
			int i = 0;
			while (true) {
				// After six misses the size is at least 1000 and is capped there, so 1500 becomes
				// 1000.
				if (i >= 6) {
					bucket = buckets[6];
					break;
				}
				if (bucket < buckets[i + 1]) {
					bucket = buckets[i];
					break;
				}
				i++;
			}
		}

		SparseArray cache = iconCache;
		BitmapDescriptor descriptor = (BitmapDescriptor) cache.get(bucket);
		if (descriptor == null) {
			Paint paint = background.getPaint();
			// Hue falls quadratically as the bucket grows: 10 gives 290² / 90000 × 220 ≈ 205.6,
			// 100 gives ≈ 97.8, and 300 or more gives 0.
			float hue = 300.0F - Math.min(bucket, 300.0F);
			hue = hue * hue / 90000.0F * 220.0F;
			float[] hsv = new float[]{hue, 1.0F, 0.6F};
			paint.setColor(Color.HSVToColor(hsv));

			TextView tv = iconGenerator.d;
			if (tv != null) {
				tv.setTextAppearance(iconGenerator.a, R.style.amu_ClusterIcon_TextAppearance);
			}

			String text;
			// Buckets of 10 or more get a plus, so sizes 10 to 19 all read 10+; smaller sizes show
			// the bare number.
			if (bucket >= buckets[0]) {
				text = bucket + "+";
			} else {
				text = Integer.toString(bucket);
			}

			tv = iconGenerator.d;
			if (tv != null) {
				tv.setText(text);
			}

			// Mode 0 is UNSPECIFIED, so the view takes its natural size, which also sets the
			// bitmap's width and height.
			int spec = android.view.View.MeasureSpec.makeMeasureSpec(0, 0);
			ViewGroup container = iconGenerator.b;
			container.measure(spec, spec);
			int width = container.getMeasuredWidth();
			int height = container.getMeasuredHeight();
			container.layout(0, 0, width, height);
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.TRANSPARENT);
			Canvas canvas = new Canvas(bitmap);
			container.draw(canvas);
			descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
			cache.put(bucket, descriptor);
		}

		return descriptor;
	}

	public final void setListeners() {
		// Cluster markers get ClusterMarkerListener for click and info-window click, and
		// MarkerListener 0 for long click; item markers get MarkerListener 1 to 3. Any listeners
		// already in these fields are replaced.
		app.cluster2.ClusterManager manager = clusterManager;
		markers.MarkerGroup markerManagerClusterMarkerCollection = manager.clustersCache;
		markerManagerClusterMarkerCollection.markerClickListener = new ClusterMarkerListener(this);
		markerManagerClusterMarkerCollection.infoWindowClickListener = new ClusterMarkerListener(this);
		markerManagerClusterMarkerCollection.infoWindowLongClickListener = new MarkerListener(this, 0);
		markerManagerClusterMarkerCollection = manager.itemsCache;
		markerManagerClusterMarkerCollection.markerClickListener = new MarkerListener(this, 1);
		markerManagerClusterMarkerCollection.infoWindowClickListener = new MarkerListener(this, 2);
		markerManagerClusterMarkerCollection.infoWindowLongClickListener = new MarkerListener(this, 3);
	}

	public void setMarkerTitleSnippet(app.cluster2.ClusterItem adapter, MarkerOptions markerOptions) {
		// When both are present, title and snippet are filled; a lone snippet is used as the
		// title; with neither, the options stay unchanged.
		if (adapter.getTitle() != null && adapter.getSnippet() != null) {
			markerOptions.title = adapter.getTitle();
			markerOptions.snippet = adapter.getSnippet();
			return;
		}
		if (adapter.getTitle() != null) {
			markerOptions.title = adapter.getTitle();
			return;
		}
		if (adapter.getSnippet() != null) {
			markerOptions.title = adapter.getSnippet();
			return;
		}
	}

	/**
	 * Empty here; a subclass can override it to adjust an item's marker.
	 */
	public void onClusterItemRendered(app.cluster2.ClusterItem adapter, Marker marker) {
	}
}
