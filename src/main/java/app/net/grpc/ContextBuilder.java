package app.net.grpc;

import java.util.IdentityHashMap;
import java.util.Map;

/** Builder used to create attributes object. */
public final class ContextBuilder {

    /**
     * Null until the first put. It is an identity map, so keys match only by reference.
     */
    public IdentityHashMap<AttributeKey, Object> pendingValues;

    public Attributes context;

    /** Constructs a builder from existing context. */
    public ContextBuilder(Attributes base) {
        this.context = base;
    }

    /** Put the value into the context being constructed. */
    public void put(AttributeKey key, Object value) {
        if (pendingValues == null) {
            pendingValues = new IdentityHashMap<>(1);
        }
        pendingValues.put(key, value);
    }

    /** Remove the given key and value from the context. */
    public void remove(AttributeKey key) {
        if (context.data.containsKey(key)) {
            // Copies before removing, so the base Attributes, which others may hold, is never
            // changed.
            IdentityHashMap<AttributeKey, Object> map = new IdentityHashMap<>(context.data);
            map.remove(key);
            context = new Attributes(map);
        }
        if (pendingValues != null) {
            pendingValues.remove(key);
        }
    }

    /**
     * Builds the attributes object, merging the pending values over the existing ones.
     */
    public Attributes build() {
        if (pendingValues != null) {
            // A pending value wins over an existing one with the same key; existing entries are
            // copied in only where absent.
            for (Map.Entry<AttributeKey, Object> entry : context.data.entrySet()) {
                if (!pendingValues.containsKey(entry.getKey())) {
                    pendingValues.put(entry.getKey(), entry.getValue());
                }
            }
            context = new Attributes(pendingValues);
            // The map now backs the built Attributes, so it is dropped and later puts start a new
            // one.
            pendingValues = null;
        }
        // With no puts, this returns the base, with any removals applied.
        return context;
    }
}
