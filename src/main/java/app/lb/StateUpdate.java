package app.lb;

/** A state change of a load balancer. */
public class StateUpdate {
}
