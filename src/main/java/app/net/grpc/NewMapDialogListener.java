package app.net.grpc;

/** The headers a {@link Call} is started with. */
public class NewMapDialogListener {
}
