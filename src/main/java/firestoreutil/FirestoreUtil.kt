package firestoreutil

import firestore.FirestoreErrorCode
import firestore.FirestoreException
import grpc.Status

object FirestoreUtil {
    /** Maps a call status to a Firestore error with the same code. */
    @JvmStatic
    fun exceptionFromStatus(status: Status): FirestoreException {
        // Status codes that are not listed become UNKNOWN.
        val code = FirestoreErrorCode.fromValue(status.code)
        // Without a description, the code's name becomes the message.
        return FirestoreException(status.description ?: code.name, code)
    }
}
