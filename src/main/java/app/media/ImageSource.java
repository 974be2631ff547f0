package app.media;

/** Where a picked image comes from. */
public enum ImageSource {
    /**
     * The order fixes each constant's ordinal; new constants go at the end.
     */
    CAMERA, GALLERY
}
