package params;

import builder.ParamsBuilder;

/**
 * Merged holder of fixed request parts; kind 0: the header lines copied from a ParamsBuilder.
 */
public final class Params {

    public final int kind;
    public final String[] namesAndValues;

    public Params(ParamsBuilder builder, int kind) {
        this.kind = kind;
        // A snapshot: later changes to the builder's list are not seen here.
        this.namesAndValues = builder.namesAndValues.toArray(new String[0]);
    }
}
