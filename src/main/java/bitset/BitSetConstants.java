/*
 * Shared constants: a kind-0 LongBitSet whose bits are Long.MIN_VALUE, and a sentinel built from
 * Long.MIN_VALUE.
 */
package bitset;

import com.google.android.gms.internal.ads.j1_2;

public final class BitSetConstants {
    public static final LongBitSet EMPTY = new LongBitSet("", Long.MIN_VALUE, 0);
    public static final j1_2 EMPTY_SENTINEL = new j1_2(Long.MIN_VALUE);
}
