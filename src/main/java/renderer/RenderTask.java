/*
 * Replaces the map's markers with those for a new cluster set and keeps three renderer lookups in
 * step: marker to item, marker to cluster, and marker to its owning collection. Each previous
 * marker leaves the map and all three lookups before any new marker is added, and
 * renderer.clusters is set last to the set just drawn.
 */
package renderer;

import app.cluster.ClusterRenderer;
import app.cluster2.Cluster;
import app.cluster2.ClusterItem;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Map;
import java.util.Set;

/**
 * Puts one computed set of clusters on the map (on the main thread): the markers of the previous
 * set are removed; a cluster smaller than the renderer's minimum size shows one marker per item,
 * a larger one a single marker with the cluster icon.
 */
public final class RenderTask implements Runnable {
    public final ClusterRenderer renderer;
    public final Set clusters;

    public RenderTask(ClusterRenderer renderer, Set clusters) {
        this.renderer = renderer;
        this.clusters = clusters;
    }

    @Override
    public void run() {
        Map<Marker, Object> items = (Map<Marker, Object>) renderer.markerCollection.target;
        Map<Marker, Object> clusterMarkers = (Map<Marker, Object>) renderer.polygonCollection.target;
        Map groups = renderer.clusterManager.algorithm.groups;
        // Removing old markers from the lookups keeps them from returning markers that are no
        // longer on the map.
        for (Object old : renderer.activeMarkers) {
            ((Marker) old).remove();
            items.remove(old);
            clusterMarkers.remove(old);
            groups.remove(old);
        }
        renderer.activeMarkers.clear();
        for (Object each : clusters) {
            Cluster cluster = (Cluster) each;
            // With minClusterSize 4, a cluster of 3 becomes three item markers, while a cluster of
            // 4 becomes one cluster marker.
            if (cluster.getSize() < renderer.minClusterSize) {
                for (Object value : cluster.getItems()) {
                    ClusterItem item = (ClusterItem) value;
                    MarkerOptions options = new MarkerOptions().position(item.getPosition());
                    renderer.setMarkerTitleSnippet(item, options);
                    Marker marker = renderer.map.addMarker(options);
                    items.put(marker, item);
                    // groups records that this marker belongs to the items collection; the cluster
                    // branch below records the clusters collection instead.
                    groups.put(marker, renderer.clusterManager.itemsCache);
                    renderer.activeMarkers.add(marker);
                    // The hook is called after the marker is added and recorded, so it receives a
                    // marker already on the map.
                    renderer.onClusterItemRendered(item, marker);
                }
            } else {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition()).icon(renderer.getClusterIcon(cluster));
                Marker marker = renderer.map.addMarker(options);
                clusterMarkers.put(marker, cluster);
                groups.put(marker, renderer.clusterManager.clustersCache);
                renderer.activeMarkers.add(marker);
            }
        }
        renderer.clusters = clusters;
    }
}
