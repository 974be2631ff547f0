package documents;

import com.google.protobuf.ByteString;

/** An immutable byte array value of a document. */
public final class BytesValue {
    /**
     * ByteString cannot change, so the value can be shared.
     */
    public final ByteString bytes;

    public BytesValue(ByteString bytes) {
        this.bytes = bytes;
    }
}
