/*
 * Accumulates name=value pairs in a singly linked chain and prints them in insertion order; c
 * returns this so calls can be chained.
 */
package com.google.android.gms.internal.ads;

import delegate.Node;

/** Builds "ClassName{value, value}" from a chain of value nodes. */
public final class iz0 {
    private final String className;
    /**
     * head is an empty sentinel and h the tail; c links after h, and toString starts after head,
     * so with no pairs the result is ClassName{}.
     */
    private final Node head = new Node(null);
    public Object h = head;

    public iz0(String className) {
        this.className = className;
    }

    /** Adds "name=value" to the chain. */
    public iz0 c(Object value, String name) {
        Node node = new Node(name + "=" + value);
        ((Node) h).next = node;
        h = node;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(className).append('{');
        // Empty only before the first item: c(3, "x") then c("a", "y") prints Name{x=3, y=a}.
        String separator = "";
        for (Node node = head.next; node != null; node = node.next) {
            builder.append(separator).append(node.item);
            separator = ", ";
        }
        return builder.append('}').toString();
    }
}
