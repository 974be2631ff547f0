package q6;

/** A delegate held by TaggedHolder kind 13. */
public interface a_2 {
}
