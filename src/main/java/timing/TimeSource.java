package timing;

/** The clock of the measurement manager. */
public class TimeSource {
}
