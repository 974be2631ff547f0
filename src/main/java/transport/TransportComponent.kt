package transport

/** Marks a part of the transport. */
interface TransportComponent
