package location;

/** A connected client of a location service. */
public interface LocationClient {
}
