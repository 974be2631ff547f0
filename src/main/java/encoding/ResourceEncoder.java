package encoding;

import java.io.File;

/** Writes a resource to a file. */
public interface ResourceEncoder {
    /** The size class of the encoding for {@code options}. */
    int getSize(EncodeOptions options);

    /**
     * Returns whether the resource was written to the file.
     */
    boolean writeResource(Object resource, File file, EncodeOptions options);
}
