package od;

/** gRPC fragment: readiness and window questions put to a transport. */
public interface k0_2 {
    boolean a(Object transport);

    int d(Object transport);
}
