package b7;

/** A delegate that a b7.t_2 helper waits for. */
public interface s_2 {
}
