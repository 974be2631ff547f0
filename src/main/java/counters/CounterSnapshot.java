package counters;

/** A counter and the value it held when read. */
public final class CounterSnapshot {
    public final Counter counter;
    public final long value;

    public CounterSnapshot(Counter counter) {
        this.counter = counter;
        // Read once here; later changes to the counter do not change this value.
        this.value = counter.value.get();
    }
}
