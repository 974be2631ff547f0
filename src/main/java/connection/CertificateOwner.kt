package connection

import java.security.cert.Certificate

/** Holds the source a peer's certificate chain is read from. */
class CertificateOwner(@JvmField var certificateSource: Source?) {
    /**
     * A fun interface, so a Kotlin lambda can serve as the source.
     */
    fun interface Source {
        fun certificates(): List<Certificate>
    }
}
