package app.flatbuffer;

/** The emoji metadata table of the emoji font. */
public final class MetadataTable extends FlatTable {
}
