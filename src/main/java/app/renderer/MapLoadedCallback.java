package app.renderer;

/** Told once the map has loaded. */
public interface MapLoadedCallback {
    /**
     * Invoked by CallbackStub for any transaction it receives, not only code 1.
     */
    void onMapLoaded();
}
