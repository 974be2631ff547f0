package app.mapmodel;

import android.os.IInterface;

/** The renderer's circle object as the client sees it (ICircleDelegate). */
public interface CircleDelegate extends IInterface {
}
