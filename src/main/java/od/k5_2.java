package od;

/** gRPC fragment: reads a number of bytes of a buffer into a destination. */
public interface k5_2 {
    int e(h4_2 buf, int length, Object dest, int callId);
}
