/*
 * Groups map items by projecting each position to Web Mercator and bucketing it into a square grid
 * whose cells per side grow with zoom; each occupied cell yields one cluster centred on that cell.
 * Items keep insertion order, and an item equal to one already held is ignored. Every getClusters
 * call rebuilds the clusters from scratch.
 */
package clustering;

import app.cluster2.Cluster;
import app.cluster2.ClusterItem;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Grid clustering: the items in one 100-pixel cell of the map at a zoom form one cluster at the cell's center. */
public final class DefaultAlgorithm {
    static final int GRID_SIZE = 100;
    private final Set<ClusterItem> items = new LinkedHashSet<>();

    public void addItem(ClusterItem item) {
        items.add(item);
    }

    public void removeItem(ClusterItem item) {
        items.remove(item);
    }

    public void clearItems() {
        items.clear();
    }

    public Set<Cluster> getClusters(float zoom) {
        // World width in 256-pixel tiles at this zoom, divided into 100-pixel cells and rounded
        // up: zoom 0 gives ceil(2.56) = 3, zoom 2 gives 11.
        double cells = Math.ceil(256 * Math.pow(2, zoom) / GRID_SIZE);
        Map<Long, CellCluster> byCell = new HashMap<>();
        for (ClusterItem item : items) {
            LatLng position = item.getPosition();
            double x = (position.longitude / 360 + 0.5) * cells;
            double sin = Math.sin(Math.toRadians(position.latitude));
            // y is the Mercator row, smallest in the north; at zoom 0 a point at 0,0 gets x = y =
            // 1.5, cell (1,1), key 3 * 1 + 1 = 4.
            double y = (0.5 * Math.log((1 + sin) / (1 - sin)) / -(2 * Math.PI) + 0.5) * cells;
            long cx = (long) Math.floor(x), cy = (long) Math.floor(y);
            long key = (long) (cells * cx + cy);
            CellCluster cluster = byCell.get(key);
            if (cluster == null) {
                // Inverse projection of the cell's middle; for cell (1,1) at zoom 0 it gives back
                // latitude 0, longitude 0.
                double lng = ((cx + 0.5) / cells - 0.5) * 360;
                double lat = 90 - Math.toDegrees(Math.atan(Math.exp(-(0.5 - (cy + 0.5) / cells) * 2 * Math.PI)) * 2);
                cluster = new CellCluster(new LatLng(lat, lng));
                byCell.put(key, cluster);
            }
            cluster.items.add(item);
        }
        return new HashSet<>(byCell.values());
    }

    /** The items of one grid cell. */
    static final class CellCluster implements Cluster {
        final LatLng position;
        final Collection<ClusterItem> items = new ArrayList<>();

        CellCluster(LatLng position) {
            this.position = position;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
