package holder;

/** The stream a LongBitSet of kind 3 holds. */
public class StreamHolder {
}
