package app.ads2;

import builder.ParamsBuilder;

/**
 * The parts of a request before MapManager(RequestBuilder) fixes them.
 */
public final class RequestBuilder {

    public Object url;
    /**
     * Starts as a new ParamsBuilder and is never null until reassigned; url starts null.
     */
    public Object params = new ParamsBuilder();
}
