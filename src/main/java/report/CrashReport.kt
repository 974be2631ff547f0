package report

import java.nio.charset.Charset

/** A crash report as key/value fields, encoded to JSON when sent. */
class CrashReport(@JvmField val fields: Map<String, Any?>) {
    companion object {
        @JvmField
        val CHARSET: Charset = Charsets.UTF_8
    }
}
