package l2;

/** Provides the crash reporter's settings. */
public interface i0_2 {
}
