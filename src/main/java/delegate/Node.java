package delegate;

/** One value of a chain, and the next node. */
public final class Node {
    public Object item;
    /**
     * Null until a node is linked after this one; null marks the last node.
     */
    public Node next;

    public Node(Object item) {
        this.item = item;
    }
}
