package app.picker;

/** Size and mirroring of a picked image, and the texts of the picker dialog. */
public final class PickerConfig implements java.io.Serializable {
    public String title;
    public String cameraText;
    public String galleryText;
    public String cancelText;
    public int titleColor;
    public int targetWidth;
    public int targetHeight;
    public int defaultSize;
    public boolean mirror;
}
