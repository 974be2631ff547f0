/*
 * Value object that wraps one nullable RequestContext, and bases its equality, hash and string
 * form on that wrapped context.
 */
package app.external;

public final class ExternalPrivacyContext extends PrivacyContext {
    public final RequestContext prequest;

    public ExternalPrivacyContext(RequestContext requestContext) {
        this.prequest = requestContext;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "ExternalPrivacyContext{prequest=" + this.prequest + "}";
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equality goes to the wrapped context's equals, and two null contexts count as equal.
        if (obj instanceof PrivacyContext) {
            RequestContext requestContext = this.prequest;
            RequestContext prequest2 = ((ExternalPrivacyContext) obj).prequest;
            if (requestContext == null) {
                if (prequest2 == null) {
                    return true;
                }
            } else if (requestContext.equals(prequest2)) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        RequestContext requestContext = this.prequest;
        // A null context gives 1000003; otherwise the wrapped hash is XORed with 1000003. Wrapping
        // an ExternalPRequestContext with id 5 (hash 1000006) gives 1000006 ^ 1000003 = 5.
        return (requestContext == null ? 0 : requestContext.hashCode()) ^ 1000003;
    }
}
