package q4;

/** Facebook SDK logger (merged name); the shared instance is c0_2.d. */
public final class k_2 {
}
