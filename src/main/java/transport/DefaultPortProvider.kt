package transport

/** Gives the port used when an address names none. */
interface DefaultPortProvider {
    /**
     * Callers substitute this value when an address omits its port.
     */
    fun defaultPort(): Int
}
