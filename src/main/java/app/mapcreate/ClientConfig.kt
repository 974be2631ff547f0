package app.mapcreate

import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

abstract class ClientConfig {
    companion object {
        /**
         * SimpleDateFormat is not thread-safe, so all threads that use this shared instance need
         * outside synchronization.
         */
        @JvmField
        val isoDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss\'Z\'")

        @JvmField
        val httpClient: OkHttpClient

        init {
            val client = OkHttpClient.Builder()
            // Connect and write calls time out after 10 seconds and reads after 30, and each value
            // is checked by the builder before the client is built.
            client.connectTimeout(10, TimeUnit.SECONDS)
            client.writeTimeout(10, TimeUnit.SECONDS)
            client.readTimeout(30, TimeUnit.SECONDS)

            httpClient = client.build()
            val apiDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        }
    }
}
