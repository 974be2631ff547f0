package app.mapmodel;

import android.os.IInterface;

/** The renderer's tileoverlay object as the client sees it (ITileOverlayDelegate). */
public interface TileOverlayDelegate extends IInterface {
}
