package transport;

import rpc.NewMapDialogListener;
import rpc.RpcStatus;

/**
 * A call's stream; its closing is passed on to its listener.
 */
public class BaseStream {
    public StreamListener listener;

    public void notifyClosed(RpcStatus status, RpcProgress progress, NewMapDialogListener trailers) {
        // listener must be set before any close, or this throws NullPointerException.
        listener.closed(status, progress, trailers);
    }
}
