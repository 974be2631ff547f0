package firestore

/** Error codes of Firestore failures, in the order of the gRPC status codes (value = ordinal). */
enum class FirestoreErrorCode {
    OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, DEADLINE_EXCEEDED, NOT_FOUND, ALREADY_EXISTS,
    PERMISSION_DENIED, RESOURCE_EXHAUSTED, FAILED_PRECONDITION, ABORTED, OUT_OF_RANGE,
    UNIMPLEMENTED, INTERNAL, UNAVAILABLE, DATA_LOSS, UNAUTHENTICATED;

    /**
     * Relies on the order matching the gRPC code numbers: 5 is NOT_FOUND, and a negative value or
     * one above 16 is UNKNOWN.
     */
    companion object {
        /** An unlisted value is UNKNOWN. */
        @JvmStatic
        fun fromValue(value: Int): FirestoreErrorCode = entries.getOrNull(value) ?: UNKNOWN
    }
}
