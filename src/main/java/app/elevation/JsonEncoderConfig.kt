package app.elevation

/** How values are written as JSON: encoders by class for objects and plain values, the encoder for any other class, and whether null fields are left out. */
class JsonEncoderConfig(
    @JvmField val objectEncoders: Map<Class<*>, (Any, JsonEncoderContext) -> Unit>,
    @JvmField val valueEncoders: Map<Class<*>, (Any, JsonEncoderContext) -> Unit>,
    @JvmField val fallbackEncoder: (Any, JsonEncoderContext) -> Unit,
    @JvmField val ignoreNullValues: Boolean,
)
