package md;

/** gRPC fragment: a shared resource that is created once and closed when released. */
public interface t1_2 {
    Object b();

    void c(Object instance);
}
