package j6;

/** Callbacks of a remote cancellation token. */
public interface n_2 {
}
