/*
 * One Handler subclass serves several unrelated owners, and the kind set by the constructor
 * decides how handleMessage reads each Message. The cases cover dialog button clicks and
 * dismissal, draining a broadcast queue, a platform service reply, codec buffer work, session
 * updates and a dotted loading label. The owner is kept as Any? and cast in each branch, so it
 * must match its kind. The no-argument super() constructors bind the creating thread's looper,
 * others bind the main looper or take one, and kinds 1 and 3 are reachable only through that
 * general constructor.
 */
package app.events

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.widget.TextView
import app.maps.delegate.ItemPlaceBinding
import app.broadcast.BroadcastEntry
import app.broadcast.BroadcastQueue
import app.crash.CrashGuard
import app.errors.ErrorReporter
import app.launch.CoroutineLauncher
import app.platform.PlatformServiceConnection
import app.scope.CoroutineScopes
import app.sessions.SessionUpdateUseCase
import app.tools.ElevationFragment
import com.google.android.gms.internal.ads.CodecBufferQueue
import com.google.android.gms.internal.ads.CodecBufferRequest
import com.sms.maps.R
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext

class TypedHandler : Handler {
    val kind: Int
    val owner: Any?

    constructor(owner: Any?, looper: Looper, kind: Int) : super(looper) {
        this.kind = kind
        this.owner = owner
    }

    constructor(backgroundDispatcher: CoroutineContext) : super(Looper.getMainLooper()) {
        kind = 4
        owner = backgroundDispatcher
    }

    constructor(connection: PlatformServiceConnection) : super() {
        kind = 2
        owner = connection
    }

    constructor(dialog: DialogInterface) : super() {
        kind = 0
        // Holds the dialog weakly so a queued message does not keep it alive; the click listener
        // may then receive null.
        owner = WeakReference(dialog)
    }

    constructor(dialog: ElevationFragment) : super(Looper.getMainLooper()) {
        kind = 5
        owner = dialog
    }


    /**
     * Runs one codec request on this handler's thread. what 0 queues a plain input buffer, 1 a
     * secure one under the shared codec lock, 2 opens codec.condition, 3 applies parameters, and
     * any other value is reported as IllegalStateException. Codec exceptions go to codec.error
     * instead of being thrown.
     */
    private fun handleCodecMessage(msg: Message) {
        val codec = owner as CodecBufferQueue
        var info: CodecBufferRequest? = null

        when (msg.what) {
            0 -> {
                info = msg.obj as CodecBufferRequest
                try {
                    codec.mediaCodec.queueInputBuffer(
                        info.index,
                        0,
                        info.size,
                        info.presentationTimeUs,
                        info.flags
                    )
                } catch (e: RuntimeException) {
                    ErrorReporter.report(codec.error, e)
                }

            }
            1 -> {
                info = msg.obj as CodecBufferRequest
                val index = info.index
                val cryptoInfo = info.cryptoInfo
                val presentationTimeUs = info.presentationTimeUs
                val flags = info.flags
                try {
                    synchronized(CodecBufferQueue.codecLock) {
                        codec.mediaCodec.queueSecureInputBuffer(
                            index,
                            0,
                            cryptoInfo,
                            presentationTimeUs,
                            flags
                        )
                    }
                } catch (e: RuntimeException) {
                    ErrorReporter.report(codec.error, e)
                }
            }
            2 -> codec.condition.open()
            3 -> try {
                codec.mediaCodec.setParameters(msg.obj as Bundle?)
            } catch (e: RuntimeException) {
                ErrorReporter.report(codec.error, e)
            }
            else -> ErrorReporter.report(codec.error, IllegalStateException(msg.what.toString()))
        }

        // Requests from what 0 and 1 return to the shared pool even when queueing failed; other
        // messages carry no request.
        if (info != null) {
            synchronized(CodecBufferQueue.requestPool) {
                CodecBufferQueue.requestPool.add(info)
            }
        }
    }


    override fun handleMessage(msg: Message) {
        when (kind) {
            0 -> when (msg.what) {
                // The button constants are negative, so they never clash with what 1, the dismiss
                // message.
                DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE ->
                    (msg.obj as DialogInterface.OnClickListener).onClick(
                        (owner as WeakReference<DialogInterface>).get(),
                        msg.what
                    )
                1 -> (msg.obj as DialogInterface).dismiss()
            }
            1 -> {
                if (msg.what == 1) {
                    val queue = owner as BroadcastQueue
                    // Each round copies and clears the pending list under the lock, then delivers
                    // outside it, so receivers can enqueue new broadcasts that the next round
                    // picks up.
                    while (true) {
                        val size: Int
                        var calls = emptyArray< ItemPlaceBinding?>()
                        synchronized(queue.lock) {
                            size = queue.pending.size
                            if (size <= 0) {
                                // return leaves handleMessage, so super.handleMessage below runs
                                // only for messages whose what is not 1.
                                return
                            }
                            calls = arrayOfNulls<ItemPlaceBinding>(size)
                            queue.pending.toArray(calls)
                            queue.pending.clear()
                        }

                        for (i in 0 until size) {
                            val receiver = calls[i]!!
                            val N = (receiver.receivers as ArrayList<*>).size
                            for (j in 0 until N) {
                                val ci = (receiver.receivers as ArrayList<*>)[j] as BroadcastEntry
                                // Entries marked dead are skipped but stay in the list.
                                if (!ci.dead) {
                                    ci.receiver.onReceive(queue.context, receiver.intent as Intent)
                                }
                            }
                        }
                    }
                }
                super.handleMessage(msg)
            }

            2 -> {
                // Any throwable is passed to CrashGuard.report instead of escaping to the looper.
                if (CrashGuard.isDisabled(this)) return
                try {
                    if (CrashGuard.isDisabled(this)) return
                    try {
                        val platformServiceConnection = owner as PlatformServiceConnection
                        // Only the reply matching replyWhat is handled. An error type gives
                        // onReply(null), otherwise the whole bundle. The service is then unbound,
                        // and IllegalArgumentException from an unbound connection is ignored.
                        if (msg.what != platformServiceConnection.replyWhat) {
                            return
                        }
                        val data = msg.data
                        if (data.getString("com.facebook.platform.status.ERROR_TYPE") != null) {
                            platformServiceConnection.onReply(null)
                        } else {
                            platformServiceConnection.onReply(data)
                        }
                        try {
                            platformServiceConnection.context.unbindService(platformServiceConnection)
                        } catch (ignored: IllegalArgumentException) {
                        }
                    } catch (throwable: Throwable) {
                        CrashGuard.report(this, throwable)
                    }
                } catch (throwable: Throwable) {
                    CrashGuard.report(this, throwable)
                }

            }
            3 -> handleCodecMessage(msg)
            4 -> if (msg.what == 3) {
                // A missing data bundle or extra becomes an empty string, which is still logged
                // and launched.
                val value = msg.data?.getString("SessionUpdateExtra") ?: ""
                Log.d("SessionLifecycleClient", "Session update received: $value")
                CoroutineLauncher.launch(CoroutineScopes.scopeOf(owner as CoroutineContext), null, SessionUpdateUseCase(value, null), 3)
            } else {
                Log.w("SessionLifecycleClient", "Received unexpected event from the SessionLifecycleService: $msg")
                super.handleMessage(msg)
            }
            else -> {
                super.handleMessage(msg)
                val count = msg.what
                val fragment = owner as ElevationFragment
                // what sets the dot count, and each round prepends a space and appends a dot. For
                // what 2 and loading text L, the label becomes two spaces, L, then two dots.
                var sb = java.lang.StringBuilder(fragment.context?.getString(R.string.loading_text))
                var i = 1
                while (i <= count) {
                    sb = java.lang.StringBuilder(" ").append(sb).append(".")
                    i++
                }
                val text = sb.toString()
                val binding = fragment.binding!!
                (binding.loadingText as TextView).text = text
            }
        }
    }


}
