package app.picker;

/** Size and mirroring of a picked image, and the texts of the picker dialog. */
public final class PickerConfig implements java.io.Serializable {
    /**
     * The class is Serializable, so the whole config can travel in a Bundle or Intent as one
     * object.
     */
    public String title;
    public String cameraText;
    public String galleryText;
    public String cancelText;
    public int titleColor;
    public int targetWidth;
    public int targetHeight;
    /** The size a picture is loaded at when no target size is set (a point's image keeps 600 px). */
    public int defaultSize = 600;
    public boolean mirror;
}
