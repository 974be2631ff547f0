package sinks;

/** Supplies the object it builds. */
public interface ResourceSink {
    Object get();
}
