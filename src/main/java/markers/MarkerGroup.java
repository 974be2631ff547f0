package markers;

import listeners.InfoWindowClickListener;
import listeners.InfoWindowLongClickListener;
import listeners.MarkerClickListener;

/** A group of markers of one tracker, with the listeners for their clicks. */
public final class MarkerGroup {
    public final MarkerTracker tracker;
    /**
     * Listeners may stay null; MarkerTracker then ignores that click.
     */
    public MarkerClickListener markerClickListener;
    public InfoWindowClickListener infoWindowClickListener;
    public InfoWindowLongClickListener infoWindowLongClickListener;

    public MarkerGroup(MarkerTracker tracker) {
        this.tracker = tracker;
    }
}
