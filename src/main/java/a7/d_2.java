package a7;

/** A call's result. */
public interface d_2 {
}
