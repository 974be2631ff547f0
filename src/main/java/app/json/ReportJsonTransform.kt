package app.json

import android.util.JsonReader
import android.util.JsonToken
import org.json.JSONObject
import report.CrashReport

/** Reads and writes the JSON of crash reports. */
object ReportJsonTransform {
    fun interface Encoder {
        fun encode(report: CrashReport): String
    }

    @JvmField
    val JSON_ENCODER = Encoder { report -> JSONObject(report.fields).toString() }

    /** Reads a JSON array, each element with itemReader. */
    @JvmStatic
    fun parseArray(reader: JsonReader, itemReader: JsonValueReader): List<Any?> {
        val items = ArrayList<Any?>()
        reader.beginArray()
        // itemReader must consume exactly one value per call, or endArray fails.
        while (reader.hasNext()) items.add(itemReader.readValue(reader))
        reader.endArray()
        return items
    }

    /** Reads a stack frame object into its fields: numbers as Long, strings as String. */
    @JvmStatic
    fun parseFrame(reader: JsonReader): Map<String, Any?> {
        val frame = LinkedHashMap<String, Any?>()
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            when (reader.peek()) {
                // nextLong throws on fractions and on values outside the long range.
                JsonToken.NUMBER -> frame[name] = reader.nextLong()
                JsonToken.STRING -> frame[name] = reader.nextString()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return frame
    }
}
