package app.net.grpc;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A group of equivalent socket addresses together with their attributes. The address list is
 * unmodifiable.
 */
public final class AddressGroup {

    /**
     * Attribute key for an authority override of an address.
     */
    public static final AttributeKey authorityOverrideKey =
            new AttributeKey("io.grpc.EquivalentAddressGroup.ATTR_AUTHORITY_OVERRIDE");

    public final List<SocketAddress> addresses;
    public final int hash;
    public final Attributes attributes;

    /**
     * Creates a group from a single address with empty attributes.
     *
     * @param address the address
     */
    public AddressGroup(SocketAddress address) {
        // Wraps the single address in a one-element list.
        this(Collections.singletonList(address), Attributes.EMPTY);
    }

    /**
     * Creates a group from a list of addresses and their attributes.
     *
     * @param addresses the addresses
     * @param attrs the attributes
     */
    public AddressGroup(List<SocketAddress> addresses, Attributes attrs) {
        // The list must not be empty.
        if (addresses.isEmpty()) {
            throw new IllegalArgumentException("addrs is empty");
        }

        // Copied, so later changes to the caller's list cannot alter this group or make the stored
        // hash stale.
        this.addresses = Collections.unmodifiableList(new ArrayList<>(addresses));
        com.bumptech.glide.c_2
                .m(attrs, "attrs");
        this.attributes = attrs;

        // Computed once from the addresses only. Groups that differ only in attributes share a
        // hash, which still agrees with equals.
        this.hash = this.addresses.hashCode();
    }

    /**
     * Returns the hash code for the addresses.
     */
    @Override
    public int hashCode() {
        return hash;
    }

    /**
     * Returns true if the {@code other} has the same addresses in the same order and equal
     * attributes.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AddressGroup)) {
            return false;
        }

        AddressGroup that = (AddressGroup) o;
        // Order counts: [a, b] and [b, a] are different groups.
        if (this.addresses.size() != that.addresses.size()) {
            return false;
        }
        for (int i = 0; i < this.addresses.size(); i++) {
            if (!this.addresses.get(i).equals(that.addresses.get(i))) {
                return false;
            }
        }
        if (!this.attributes.equals(that.attributes)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "[" + this.addresses + "/" + this.attributes + "]";
    }
}
