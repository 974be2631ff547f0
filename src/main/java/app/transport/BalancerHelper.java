package app.transport;

/** What a load balancer uses of its channel. */
public class BalancerHelper {
}
