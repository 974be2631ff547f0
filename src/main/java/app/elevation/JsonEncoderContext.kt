package app.elevation

import android.util.JsonWriter
import java.io.Writer

/**
 * Writes values as JSON to a writer: nulls, strings, numbers, booleans, maps, collections and arrays
 * directly; other classes through their value encoder, or inside an object through their object
 * encoder, else through the fallback encoder.
 */
class JsonEncoderContext(
    writer: Writer,
    private val objectEncoders: Map<Class<*>, (Any, JsonEncoderContext) -> Unit>,
    private val valueEncoders: Map<Class<*>, (Any, JsonEncoderContext) -> Unit>,
    private val fallbackEncoder: (Any, JsonEncoderContext) -> Unit,
    private val ignoreNullValues: Boolean,
) {
    @JvmField val jsonWriter = JsonWriter(writer)

    /** Objects opened by object encoders and not yet closed. */
    private var openObjects = 0

    fun add(value: Any?): JsonEncoderContext {
        when (value) {
            null -> jsonWriter.nullValue()
            is String -> jsonWriter.value(value)
            is Boolean -> jsonWriter.value(value)
            is Number -> jsonWriter.value(value)
            is Map<*, *> -> {
                jsonWriter.beginObject()
                for ((k, v) in value) {
                    // Null entries are left out only when ignoreNullValues is set; otherwise they
                    // are written as JSON null.
                    if (v == null && ignoreNullValues) continue
                    // Keys of any type are written by their toString().
                    jsonWriter.name(k.toString())
                    add(v)
                }
                jsonWriter.endObject()
            }
            is Iterable<*> -> {
                jsonWriter.beginArray()
                for (v in value) add(v)
                jsonWriter.endArray()
            }
            is Array<*> -> add(value.asList())
            else -> {
                // Lookups use the exact class, so a subclass of a registered class falls through
                // to the fallback encoder.
                val valueEncoder = valueEncoders[value.javaClass]
                val objectEncoder = objectEncoders[value.javaClass]
                // A value encoder wins over an object encoder registered for the same class.
                if (valueEncoder != null) {
                    valueEncoder(value, this)
                } else if (objectEncoder != null) {
                    jsonWriter.beginObject()
                    // Counted before the encoder runs, so endNesting can close this object if the
                    // encoder throws.
                    openObjects++
                    objectEncoder(value, this)
                    jsonWriter.endObject()
                    openObjects--
                } else {
                    fallbackEncoder(value, this)
                }
            }
        }
        return this
    }

    /** Closes the objects an encoder left open (when it failed part way). */
    fun endNesting() {
        while (openObjects > 0) {
            jsonWriter.endObject()
            openObjects--
        }
    }
}
