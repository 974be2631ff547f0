/*
 * Pairs a policy registry with a policy name; both are fixed at construction and unchecked, so
 * either may be null.
 */
package app.transport;

import app.lb.PolicyRegistry;

/** The chosen load-balancing policy. */
public final class PolicySelection {
    public final PolicyRegistry registry;
    public final String policyName;

    public PolicySelection(PolicyRegistry registry, String policyName) {
        this.registry = registry;
        this.policyName = policyName;
    }
}
