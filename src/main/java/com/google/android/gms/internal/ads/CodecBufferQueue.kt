package com.google.android.gms.internal.ads

import android.media.MediaCodec
import android.os.ConditionVariable
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicReference

/** Queues input buffers on a codec from a handler thread (TypedHandler kind 3). */
class CodecBufferQueue(@JvmField val mediaCodec: MediaCodec) {
    @JvmField val error = AtomicReference<RuntimeException?>()
    @JvmField val condition = ConditionVariable()

    companion object {
        // Companion fields, so one lock and one pool are shared by every queue.
        @JvmField val codecLock = Any()
        @JvmField val requestPool = ArrayDeque<CodecBufferRequest>()
    }
}
