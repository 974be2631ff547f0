/*
 * Contract for one clusterable map item with position, texts and z-index.
 */
package app.cluster2;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();

    Float getZIndex();
}
