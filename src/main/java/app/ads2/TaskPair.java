/*
 * Holds two untyped slots whose contents depend on the constructor used: a runnable with its
 * scheduled future, two AtomicLong counters, a Bitmap, or a BitmapRegionDecoder. cancel2 and reset
 * cast the slots to the types that their matching constructor stored, so calling either one on an
 * instance built another way throws ClassCastException.
 */
package app.ads2;

import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicLong;

import md.y1_2;

public final class TaskPair {

    public Object task;
    public Object future;

    public TaskPair(y1_2 runnable, ScheduledFuture scheduledFuture) {
        this.task = runnable;
        com.bumptech.glide.c_2.m(scheduledFuture, "future");
        this.future = scheduledFuture;
    }

    /**
     * cancel(false) lets a run that has already started finish rather than interrupting it.
     */
    public final void cancel2() {
        ((y1_2) task).c = true;
        ((ScheduledFuture) future).cancel(false);
    }

    public TaskPair() {
        this.task = new AtomicLong();
        this.future = new AtomicLong();
    }

    public final void reset() {
        ((AtomicLong) this.task).set(0);
        ((AtomicLong) this.future).set(0);
    }

    public TaskPair(Bitmap bitmap) {
        this.task = bitmap;
    }

    public TaskPair(BitmapRegionDecoder bitmapRegionDecoder) {
        this.future = bitmapRegionDecoder;
    }
}
