package app.policy;

import app.transport.BalancerHelper;

/** A load-balancing policy provider. */
public abstract class FileUtils {
    /**
     * Builds the policy for the given helper; the subclass decides the returned type.
     */
    public abstract Object create(BalancerHelper helper);
}
