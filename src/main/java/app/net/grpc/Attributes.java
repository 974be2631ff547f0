/*
 * Holds attribute values in an IdentityHashMap, so keys match only when they are the same
 * AttributeKey instance, and equality and hashing follow the map's contents.
 */
package app.net.grpc;

import java.util.Objects;

import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Map;

public final class Attributes {
    public static final Attributes EMPTY = new Attributes(new IdentityHashMap<>());
    public final IdentityHashMap<AttributeKey, Object> data;

    public Attributes(IdentityHashMap<AttributeKey, Object> data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Attributes otherAttrs = (Attributes) o;
        if (data.size() != otherAttrs.data.size()) {
            return false;
        }
        for (Map.Entry<AttributeKey, Object> entry : data.entrySet()) {
            // Checked on its own because get returns null both for an absent key and for a key
            // mapped to null.
            if (!otherAttrs.data.containsKey(entry.getKey())) {
                return false;
            }
            if (!Objects.equals(
                    entry.getValue(), otherAttrs.data.get(entry.getKey()))) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        int hashcode = 0;
        for (Map.Entry<AttributeKey, Object> entry : data.entrySet()) {
            // Summing the per-entry hashes gives the same result whatever order the map iterates
            // in, which matches equals, since equals also ignores order.
            hashcode += Arrays.hashCode(new Object[] {entry.getKey(), entry.getValue()});
        }
        return hashcode;
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
