/*
 * Opens a connection for a call and then runs the rest of the interceptor chain over it. It first
 * checks that the call is active and not yet connected or in an exchange. It then asks the call's
 * exchange finder for a connection and a codec. That codec is wrapped in a new Exchange and stored
 * on the call. Connect failures are recorded on the finder and surface as RouteException.
 */
package net.solsalio

import http.RealInterceptorChain
import httpclient.Interceptor
import httpclient.Response
import java.io.IOException

/** Opens a connection to the target server and proceeds to the next interceptor. */
object ConnectInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: RealInterceptorChain): Response {
        val realChain = chain as RealInterceptorChain
        val call = realChain.call
        val request = realChain.request
        // Any method other than GET, such as POST, asks the finder for extensive health checks on
        // the connection it returns.
        val doExtensiveHealthChecks = !request.method.equals("GET")

        var exchange: Exchange
        synchronized(call) {
            check(call.isActive) { "released" }
            check(!call.inExchange)
            check(!call.isConnected)
        }

        val exchangeFinder = call.exchangeFinder!!
        val codec = try {
            exchangeFinder.find(
                realChain.connectTimeout,
                realChain.readTimeout,
                realChain.writeTimeout,
                call.client.retryOnConnectionFailure,
                doExtensiveHealthChecks
            ).newCodec(call.client, realChain)
        } catch (e: RouteException) {
            exchangeFinder.trackFailure(e.lastException)
            throw e
        } catch (e: IOException) {
            exchangeFinder.trackFailure(e)
            throw RouteException(e)
        }

        exchange = Exchange(call, call.eventListener, exchangeFinder, codec)
        call.interceptorScopedExchange = exchange
        call.exchange = exchange
        synchronized(call) {
            call.isConnected = true
            call.inExchange = true
        }
        // The cancel check comes after the exchange is stored, so a canceled call still has its
        // exchange on record.
        if (call.canceled) throw IOException("Canceled")

        // The rest of the chain gets a copy of this chain that carries the new exchange; the
        // request itself is unchanged.
        return realChain.copy(exchange = exchange).proceed(realChain.request)
    }
}
