package app.mapmodel;

import android.os.IInterface;

/** The renderer's polyline object as the client sees it (IPolylineDelegate). */
public interface PolylineDelegate extends IInterface {
}
