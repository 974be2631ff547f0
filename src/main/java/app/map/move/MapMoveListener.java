package app.map.move;

import android.net.Uri;

import com.sms.maps.models.MapPart;

/**
 * The host of a MapMoveView: it hears about the moved part being saved, tile generation progress
 * and the request for the move settings.
 */
public interface MapMoveListener {
    /** Saving of the moved part has begun. */
    void onPartUpdated(MapPart mapPart);

    /** The moved part is saved (its tiles confirmed or generated). */
    void onPartSaved(MapPart mapPart);

    /** The move ended and the part keeps the view's bounds. */
    void onPartReady(MapPart mapPart);

    /** Tile generation progress in percent. */
    void updateProgress(String percent);

    /** Opens the move settings for the anchor, step exponent and part image. */
    void showMoveViewPrefs(AnchorPosition anchorPosition, int zoomExponent, Uri uri);
}
