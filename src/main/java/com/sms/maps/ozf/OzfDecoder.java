/*
 * Static helpers that build little-endian integers, either from a byte array at an offset or by
 * byte-swapping the big-endian values that RandomAccessFile reads.
 */
package com.sms.maps.ozf;

import decoding.DecoderState;

import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class OzfDecoder {

    public static final byte[] emptyBytes = {};
    public static final int[] buffer = new int[4096];
    public static final DecoderState state = new DecoderState();

    /**
     * Assembles four bytes, least significant first; each byte is masked with 255 so sign
     * extension cannot spread into the higher bits.
     */
    public static final int readIntLE(int offset, byte[] data) {
        return (data[offset] & 255) | ((data[offset + 1] & 255) << 8) | ((data[offset + 2] & 255) << 16) | ((data[offset + 3] & 255) << 24);
    }

    public static final short readShortLE(int offset, byte[] data) {
        return (short) ((data[offset] & 255) | ((data[offset + 1] & 255) << 8));
    }

    public static void decrypt(byte[] data, int length, byte offset) {
        for (int i = 0; i < length; i++) {
            data[i] = (byte) (data[i] ^ (emptyBytes[i % 26] + (offset & 255)));
        }
    }

    /**
     * RandomAccessFile.readInt reads big-endian, so the four bytes are swapped; for example, file
     * bytes 78 56 34 12 read as 0x78563412 and return 0x12345678.
     */
    public static final int readIntLEFromFile(RandomAccessFile file) throws IOException {
        int readInt = file.readInt();
        return (readInt >>> 24) | (readInt << 24) | (readInt << 8 & 16711680) | ((readInt >> 8) & 65280);
    }

    /**
     * readShort is signed, so the high byte is masked after the unsigned shift; file bytes 34 12
     * give 0x3412 and return 0x1234, always in the range 0 to 65535.
     */
    public static final int readShortLEFromFile(RandomAccessFile file) throws IOException {
        short readShort = file.readShort();
        return (readShort >>> 8 & 255) | (readShort << 8 & 65280);
    }
}
