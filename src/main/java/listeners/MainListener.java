package listeners;

/**
 * The main screen as listener of the navigation sheet (it is the MainActivity that schedules the
 * sheet's delayed updates).
 */
public interface MainListener {
}
