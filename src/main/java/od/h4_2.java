package od;

import java.nio.ByteBuffer;

/** gRPC fragment: a readable buffer. */
public interface h4_2 {
    void skipBytes(int length);

    /** Copies bytes into dest until its limit. */
    void r0(ByteBuffer dest);
}
