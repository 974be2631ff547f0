package app.mapmodel;

import android.os.IInterface;

/** The renderer's marker object as the client sees it (IMarkerDelegate). */
public interface MarkerDelegate extends IInterface {
}
