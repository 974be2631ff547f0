package app.external;

/** Request context of a transport event (base of ExternalPRequestContext). */
public abstract class RequestContext {
}
