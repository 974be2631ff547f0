package render;

/** How a colour picker draws its swatches; kind 1 is a ring of round swatches (the only one used). */
public final class RendererFactory {
    public final int kind;

    private RendererFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Any kind is accepted, and every call returns a new instance.
     */
    public static RendererFactory create(int kind) {
        return new RendererFactory(kind);
    }
}
