package j6;

/** Told when a connection failed. */
public interface c_2 {
    void n(h6.b_2 connectionResult);
}
