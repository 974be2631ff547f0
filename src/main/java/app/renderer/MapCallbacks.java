package app.renderer;

/** A screen that hosts a map and takes it when ready. */
public interface MapCallbacks extends MapReadyCallback {
}
