package channels

/** A subscription that stream events are added or removed for. */
class Subscription
