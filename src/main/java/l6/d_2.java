package l6;

/** A remote-service client that is also a connected location.LocationClient. */
public abstract class d_2 extends j6.f_2 implements location.LocationClient {
}
