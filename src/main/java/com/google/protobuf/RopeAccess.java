package com.google.protobuf;

import java.lang.reflect.Field;

/**
 * The project's access to protobuf's rope internals (package-private in protobuf), for the branch
 * that balances ropes: the depth table, balance checks, unbalanced concatenation and the halves.
 */
public final class RopeAccess {
    /**
     * Shares protobuf's array rather than copying it; writing to it changes protobuf's own table.
     */
    public static final int[] minLengthByDepth = RopeByteString.minLengthByDepth;

    private RopeAccess() {
    }

    public static boolean isBalanced(ByteString s) {
        return s.isBalanced();
    }

    /**
     * Delegates to protobuf's table for the given depth.
     */
    public static int minLength(int depth) {
        return RopeByteString.minLength(depth);
    }

    public static boolean isRope(ByteString s) {
        return s instanceof RopeByteString;
    }

    /** A rope of the two pieces as they are, without rebalancing. */
    public static ByteString rope(ByteString left, ByteString right) {
        return RopeByteString.newInstanceForTest(left, right);
    }

    public static ByteString left(ByteString rope) {
        return half(rope, "left");
    }

    public static ByteString right(ByteString rope) {
        return half(rope, "right");
    }

    // The halves are private fields of the rope.
    private static ByteString half(ByteString rope, String name) {
        try {
            // The names must match protobuf's private fields; a missing field surfaces as
            // IllegalStateException.
            Field field = RopeByteString.class.getDeclaredField(name);
            field.setAccessible(true);
            return (ByteString) field.get(rope);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
