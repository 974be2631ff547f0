package com.google.android.gms.internal.ads

import android.media.MediaCodec

/** One input buffer to queue on a codec; instances are pooled by CodecBufferQueue. */
class CodecBufferRequest {
    /**
     * Pooled instances are reused, so each field keeps its value from the previous use until it is
     * set again.
     */
    @JvmField var index = 0
    @JvmField var size = 0
    @JvmField var presentationTimeUs = 0L
    @JvmField var flags = 0
    /**
     * Made once per instance, so pooled requests reuse the same crypto info object.
     */
    @JvmField val cryptoInfo = MediaCodec.CryptoInfo()
}
