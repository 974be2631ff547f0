package app.cluster;

/** Draws a cluster manager's clusters on the map. */
public interface ClusterRendererDelegate {
}
