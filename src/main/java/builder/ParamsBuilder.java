package builder;

import java.util.ArrayList;
import java.util.List;

/**
 * The header lines of a request being built, as alternating names and values.
 */
public final class ParamsBuilder {

    /**
     * Even indexes hold names; each odd index holds the value of the name before it.
     */
    public final List<String> namesAndValues = new ArrayList<>();
}
