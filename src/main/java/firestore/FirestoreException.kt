package firestore

/** A failed Firestore operation and its error code. */
class FirestoreException @JvmOverloads constructor(
    message: String?,
    @JvmField val code: FirestoreErrorCode,
    cause: Throwable? = null,
) : Exception(message, cause)
