package app.mapmodel;

import android.os.IInterface;

/** The renderer's groundoverlay object as the client sees it (IGroundOverlayDelegate). */
public interface GroundOverlayDelegate extends IInterface {
}
