/*
 * Lists three TLS modes as constants with no further state.
 */
package app.net.grpc;

public enum TlsMode {
    FAKE,

    MTLS,

    CUSTOM_MANAGERS
}
