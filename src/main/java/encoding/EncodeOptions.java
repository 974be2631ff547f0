package encoding;

import java.util.HashMap;

/** Named options of an encoding. */
public final class EncodeOptions {
    /**
     * Not synchronized; a missing key reads as null.
     */
    public final HashMap<String, Object> values = new HashMap<>();
}
