package q6;

/** An action queued until a delegate is attached. */
public interface h_2 {
    void a();
}
