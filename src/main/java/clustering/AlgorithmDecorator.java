/*
 * Wraps DefaultAlgorithm with a per-zoom cache: every add, remove or clear goes to the algorithm
 * and then empties the cache, and getClusters computes a level only on its first request after
 * that. The cached Set itself is returned, so all callers asking for one level share the same
 * instance.
 */
package clustering;

import app.cluster2.Cluster;
import app.cluster2.ClusterItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Keeps the clusters computed for each whole zoom level until the items change. */
public final class AlgorithmDecorator {
    private final DefaultAlgorithm algorithm;
    private final Map<Integer, Set<Cluster>> cache = new HashMap<>();

    public AlgorithmDecorator(DefaultAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    public void addItem(ClusterItem item) {
        algorithm.addItem(item);
        cache.clear();
    }

    public void removeItem(ClusterItem item) {
        algorithm.removeItem(item);
        cache.clear();
    }

    public void clearItems() {
        algorithm.clearItems();
        cache.clear();
    }

    public Set<Cluster> getClusters(float zoom) {
        // Truncation groups zooms, so 12.0 and 12.7 both use level 12.
        int level = (int) zoom;
        Set<Cluster> clusters = cache.get(level);
        if (clusters == null) {
            clusters = algorithm.getClusters(level);
            cache.put(level, clusters);
        }
        return clusters;
    }
}
