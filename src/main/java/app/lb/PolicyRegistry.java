/*
 * Keeps providers in a HashMap keyed by name; lookup synchronizes on the registry and returns null
 * for unknown names.
 */
package app.lb;

import app.policy.FileUtils;

import java.util.HashMap;
import java.util.Map;

/** The load-balancing policies by name. */
public final class PolicyRegistry {
    private final Map<String, FileUtils> providers = new HashMap<>();

    public synchronized FileUtils lookup(String name) {
        return providers.get(name);
    }
}
