/*
 * Stores a growable bit sequence as a chain of 64-bit words. The bits field holds positions 0–63,
 * and next links another LongBitSet for the positions above, created by allocateNext. Indexes past
 * 63 recurse into next with 64 subtracted. insertBit and removeBit shift all later bits by one,
 * carrying through bit 63 and the next word's bit 0. Kinds 2 and 3, and runGuarded, use next for
 * other objects instead.
 */
package bitset;

import cancel.CancelReason;
import guard.CloseGuardedRunner;
import holder.StreamHolder;
import prefs.PreferenceUtils;
import reporting.ErrorReporter;

public final class LongBitSet {

    public Object next;
    public long bits;
    public final int kind;

    public LongBitSet(int kind) {
        this.kind = kind;
        if (kind != 2) {
            this.bits = 0;
        } else {
            this.bits = 0;
            this.next = CancelReason.REASON_UNKNOWN;
        }
    }
    public LongBitSet(StreamHolder holder) {
        this.kind = 3;
        PreferenceUtils.checkNotNull(holder);
        this.next = holder;
    }
    public LongBitSet(Object next, long bits, int kind) {
        this.kind = kind;
        this.next = next;
        this.bits = bits;
    }

    public final void clearBit(int index) {
        if (index >= 64) {
            // A missing link means those bits are already zero, so nothing is allocated.
            if (this.next != null) {
                ((LongBitSet)this.next).clearBit(index - 64);
            }
        } else {
            this.bits &= ~(1L << index);
        }
    }

    public final boolean getBit(int index) {
        if (index >= 64) {
            // Reading past bit 63 allocates an empty link if one is missing, so a read can grow
            // the chain.
            allocateNext();
            return ((LongBitSet)this.next).getBit(index - 64);
        } else {
            return ((this.bits >>> index) & 1) != 0L;
        }
    }

    public final void setBit(int index) {
        if (index >= 64) {
            allocateNext();
            ((LongBitSet)this.next).setBit(index - 64);
        } else {
            this.bits |= 1L << index;
        }
    }

    public final void clearAll() {
        this.bits = 0L;
        if (this.next != null) {
            ((LongBitSet)this.next).clearAll();
        }
    }

    /**
     * Counts the set bits below index; e.g. bits 0b1011 with index 2 gives mask 0b11 and rank 2.
     * Without a next link, any index of 64 or more counts the whole word.
     */
    public final int rank(int index) {
        if (this.next == null) {
            if (index >= 64) {
                return Long.bitCount(this.bits);
            } else {
                long mask = (1L << index) - 1;
                return Long.bitCount(this.bits & mask);
            }
        } else {
            if (index < 64) {
                long mask = (1L << index) - 1;
                return Long.bitCount(this.bits & mask);
            } else {
                return Long.bitCount(this.bits) + ((LongBitSet)this.next).rank(index - 64);
            }
        }
    }

    public final boolean removeBit(int index) {
        if (index >= 64) {
            allocateNext();
            return ((LongBitSet)this.next).removeBit(index - 64);
        } else {
            long mask = 1L << index;
            boolean overflow = (this.bits & mask) != 0L;
            this.bits &= ~mask;
            // Keeps the bits below index and moves the ones above down by one; e.g. removeBit(2)
            // on 0b1101 returns true, clears to 0b1001 and yields 0b101. Bit 63 ends up zero, and
            // the block below refills it from the next link's bit 0.
            this.bits = (this.bits & mask - 1L) | Long.rotateRight(this.bits & ~(mask - 1L), 1);
            if (this.next != null) {
                if (((LongBitSet)this.next).getBit(0)) {
                    this.setBit(63);
                }
                ((LongBitSet)this.next).removeBit(0);
            }
            return overflow;
        }
    }

    public final void insertBit(int index, boolean value) {
        if (index >= 64) {
            allocateNext();
            ((LongBitSet)this.next).insertBit(index - 64, value);
        } else {
            // The old top bit is saved because the shift pushes it out; it becomes bit 0 of the
            // next link.
            boolean msb = (this.bits & (1L << 63)) != 0L;
            long mask = (1L << index) - 1;
            this.bits = ((this.bits & ~mask) << 1) | (this.bits & mask);
            if (value) {
                this.setBit(index);
            } else {
                this.clearBit(index);
            }
            // The carry goes on even when it is zero while a link exists, since every later word
            // still shifts by one.
            if (msb || this.next != null) {
                allocateNext();
                ((LongBitSet)this.next).insertBit(0, msb);
            }
        }
    }

    public final void allocateNext() {
        if (this.next == null) {
            this.next = new LongBitSet(1);
        }
    }

    public final void runGuarded(Runnable task) {
        CloseGuardedRunner runner = ((CloseGuardedRunner)this.next);
        runner.gate.enter();
        if (runner.token != this.bits) {
            ErrorReporter.log(1, runner.getClass().getSimpleName(), "stream callback skipped by CloseGuardedRunner.");
        } else {
            task.run();
        }
    }
    @Override
    public final String toString() {
        switch (this.kind) {
            case 1:
                return this.next == null ? Long.toBinaryString(this.bits) : this.next.toString() + "xx" + Long.toBinaryString(this.bits);
            default:
                return super.toString();
        }
    }
}
