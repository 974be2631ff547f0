package core;

import com.sms.maps.models.TrackPart;

import java.util.List;

import utils.FileUtils;

/**
 * Distances of a track's parts.
 */
public final class DistanceUtils {
    private DistanceUtils() {
    }

    /** Metres covered in the fast parts (type 1, driving speed) of a track. */
    public static float averageValue(List<TrackPart> parts) {
        // An empty list, or one with no type-1 parts, gives 0.
        float meters = 0f;
        for (TrackPart part : parts) {
            // Only type-1 parts are summed; every other type is skipped.
            if (part.getType() == 1) {
                meters += FileUtils.partLength(part);
            }
        }
        return meters;
    }
}
