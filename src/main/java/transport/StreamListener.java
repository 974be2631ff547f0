package transport;

import rpc.NewMapDialogListener;
import rpc.RpcStatus;

/**
 * Told once when a stream closes.
 */
public interface StreamListener {
    /**
     * Called with the final status, how far the call got, and the trailers.
     */
    void closed(RpcStatus status, RpcProgress progress, NewMapDialogListener trailers);
}
