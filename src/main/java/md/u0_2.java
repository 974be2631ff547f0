package md;

/** gRPC fragment: a transport's flow-control state as asked by GrpcTransportHelper. */
public interface u0_2 {
    boolean c0();

    int b0();
}
