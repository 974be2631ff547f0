package app.mapmodel;

import android.os.IInterface;

/** The renderer's polygon object as the client sees it (IPolygonDelegate). */
public interface PolygonDelegate extends IInterface {
}
