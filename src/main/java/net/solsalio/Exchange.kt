/*
 * Connects a call to one codec over one connection while the request and response are in flight.
 * It reads response headers through the codec and reports each outcome to the event listener. When
 * the request or response finishes, it passes the result to the call. Each IO failure is recorded
 * on the exchange finder. Depending on the error, the connection may also be stopped from taking
 * new exchanges.
 */
package net.solsalio

import events.EventListener
import http.ExchangeCodec
import http2.ConnectionShutdownException
import http2.ErrorCode
import http2.StreamResetException
import httpclient.ResponseBuilder
import java.io.IOException

class Exchange internal constructor(
    internal val call: RealCall,
    private val eventListener: EventListener,
    private val finder: ExchangeFinder,
    private val codec: ExchangeCodec
) {
    val connection: RealConnection = codec.connection()

    private var closed = false

    @Throws(IOException::class)
    fun readResponseHeaders(expectContinue: Boolean): ResponseBuilder? {
        try {
            val result = codec.readResponseHeaders(expectContinue)
            // Links the returned builder to this exchange; a null result is returned as is.
            result?.exchange = this
            return result
        } catch (e: IOException) {
            eventListener.responseFailed(call, e)
            trackFailure(e)
            throw e
        }
    }

    /**
     * Holds the connection's lock while it updates the connection's refused-stream and failure
     * counts and its noNewExchanges flag.
     */
    fun trackFailure(e: IOException) {
        finder.trackFailure(e)
        val connection = codec.connection()
        synchronized(connection) {
            if (e is StreamResetException) {
                // The first refused stream is tolerated; from the second on (refusedStreams of 2
                // or more) the connection takes no new exchanges and its failure count rises.
                if (e.errorCode == ErrorCode.REFUSED_STREAM) {
                    connection.refusedStreams++
                    if (connection.refusedStreams > 1) {
                        connection.noNewExchanges = (true)
                        connection.failureCount++
                    }
                } else if (e.errorCode != ErrorCode.CANCEL || !call.canceled) {
                    connection.noNewExchanges = true
                    connection.failureCount++
                }
            } else if (connection.activeCall == null || e is ConnectionShutdownException) {
                connection.noNewExchanges = (true)
                if (connection.attempts == 0) {
                    RealConnection.forCertificates(call.client, connection.route, e)
                    connection.failureCount++
                }
            }
        }
    }

    /**
     * Called when the request and/or the response is done, with [e] as the failure if there was
     * one. Reports this to the event listener and lets the call record it.
     */
    fun finishExchange(responseDone: Boolean, requestDone: Boolean, e: IOException?): IOException? {
        // The failure is recorded before any listener is told about it, and both halves may be
        // reported by a single call.
        if (e != null) {
            trackFailure(e)
        }
        if (requestDone) {
            if (e != null) {
                eventListener.requestFailed(call, e)
            } else {
                eventListener.requestFinished(call)
            }
        }
        if (responseDone) {
            if (e != null) {
                eventListener.responseFailed(call, e)
            } else {
                eventListener.responseFinished(call)
            }
        }
        // The call decides what is returned, given which halves are done and the failure.
        return call.messageDone(this, requestDone, responseDone, e)
    }
}
