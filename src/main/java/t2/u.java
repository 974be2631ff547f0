package t2;

import java.util.Set;

/**
 * Merged builder; kind 18 builds one priority's scheduling config: c the delay in ms, d the
 * longest allowed delay in ms, f the flags; i() checks all three are set and gives the config.
 */
public final class u {
    public final int kind;
    public Long c;
    public Long d;
    public Set f;

    public u(int kind) {
        this.kind = kind;
    }

    public u i() {
        // Every unset field is collected, not just the first, so one exception names them all,
        // e.g. "Missing required properties: delta flags".
        String missing = "";
        if (c == null) {
            missing += " delta";
        }
        if (d == null) {
            missing += " maxAllowedDelay";
        }
        if (f == null) {
            missing += " flags";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return this;
    }
}
