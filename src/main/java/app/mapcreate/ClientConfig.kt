package app.mapcreate

import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

import http.ClientBuilder
import http.HttpClient
import httputil.TimeChecks

abstract class ClientConfig {
    companion object {
        /**
         * SimpleDateFormat is not thread-safe, so all threads that use this shared instance need
         * outside synchronization.
         */
        @JvmField
        val isoDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss\'Z\'")

        @JvmField
        val httpClient: HttpClient

        init {
            val client: ClientBuilder? = ClientBuilder()
            // Connect and write calls time out after 10 seconds and reads after 30, and each value
            // is checked by checkDuration before the client is built.
            client!!.connectTimeout = TimeChecks.checkDuration(10, TimeUnit.SECONDS)
            client.writeTimeout = TimeChecks.checkDuration(10, TimeUnit.SECONDS)
            client.readTimeout = TimeChecks.checkDuration(30, TimeUnit.SECONDS)

            httpClient = HttpClient(client)
            val apiDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        }
    }
}
