package rpc;

/**
 * How a call ended: a status code (0 = OK) and a description.
 */
public final class RpcStatus {
    public final int code;
    public final String description;

    public RpcStatus(int code, String description) {
        // Any code other than 0 means the call did not end OK.
        this.code = code;
        this.description = description;
    }
}
