/*
 * Contract for a map cluster: its position, member items and count.
 */
package app.cluster2;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster {

    LatLng getPosition();

    Collection getItems();

    int getSize();
}
