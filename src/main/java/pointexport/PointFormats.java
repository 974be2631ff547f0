package pointexport;

/** Waypoint file formats the app reads and writes: OziExplorer WPT and KML. */
public final class PointFormats {
    /**
     * Extensions are lowercase without the dot. Index 0 is WPT and 1 is KML.
     */
    public static final String[] extensions = {"wpt", "kml"};

    private PointFormats() {
    }
}
