/*
 * Holds one document value as a kind code plus an untyped object, and each typed getter casts that
 * object to the type its kind implies. Nested arrays and maps hold further instances, so a whole
 * value tree is built from this class alone.
 */
package values;

import com.google.protobuf.ByteString;
import com.google.protobuf.Timestamp;

import java.util.Map;

import documents.GeoPoint;

/**
 * A stored document value: its kind (kinds.ValueKinds: 1 null, 2 boolean, 3 integer, 4 double,
 * 5 timestamp, 6 string, 7 bytes, 8 reference, 9 geo point, 10 array, 11 map) and the value.
 */
public final class LoadingDialog {
    /**
     * Decides which getter fits, but nothing here checks that the object matches it.
     */
    private final int valueTypeCase;
    private final Object value;

    public LoadingDialog(int valueTypeCase, Object value) {
        this.valueTypeCase = valueTypeCase;
        this.value = value;
    }

    public int getValueTypeCase() {
        return valueTypeCase;
    }

    public boolean getBooleanValue() {
        // A getter that does not fit the stored object throws ClassCastException, and for the
        // primitive getters a null object throws NullPointerException on unboxing.
        return (Boolean) value;
    }

    public long getIntegerValue() {
        return (Long) value;
    }

    public double getDoubleValue() {
        return (Double) value;
    }

    public Timestamp getTimestampValue() {
        return (Timestamp) value;
    }

    public String getStringValue() {
        return (String) value;
    }

    public ByteString getBytesValue() {
        return (ByteString) value;
    }

    public String getReferenceValue() {
        return (String) value;
    }

    public GeoPoint getGeoPointValue() {
        return (GeoPoint) value;
    }

    public ListValue getArrayValue() {
        return (ListValue) value;
    }

    public MapValue getMapValue() {
        return (MapValue) value;
    }

    /** The fields of a map value. */
    public static final class MapValue {
        private final Map<String, LoadingDialog> fields;

        public MapValue(Map<String, LoadingDialog> fields) {
            this.fields = fields;
        }

        public Map<String, LoadingDialog> getFieldsMap() {
            return fields;
        }
    }
}
