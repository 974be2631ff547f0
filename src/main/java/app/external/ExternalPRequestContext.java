/*
 * Value object that wraps one nullable origin product id as a RequestContext, and bases its
 * equality, hash and string form only on that id.
 */
package app.external;

public final class ExternalPRequestContext extends RequestContext {
    public final Integer originAssociatedProductId;

    public ExternalPRequestContext(Integer originAssociatedProductId) {
        this.originAssociatedProductId = originAssociatedProductId;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "ExternalPRequestContext{originAssociatedProductId=" + this.originAssociatedProductId + "}";
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Two contexts are equal when both ids are null or when Integer.equals reports the ids
        // equal.
        if (obj instanceof RequestContext) {
            Integer num = this.originAssociatedProductId;
            Integer originAssociatedProductId2 = ((ExternalPRequestContext) obj).originAssociatedProductId;
            if (num == null) {
                if (originAssociatedProductId2 == null) {
                    return true;
                }
            } else if (num.equals(originAssociatedProductId2)) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Integer num = this.originAssociatedProductId;
        // A null id hashes to 1000003, and id 5 gives 5 ^ 1000003 = 1000006.
        return (num == null ? 0 : num.hashCode()) ^ 1000003;
    }
}
