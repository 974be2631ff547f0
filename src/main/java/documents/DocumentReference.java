package documents;

import com.google.firebase.firestore.FirebaseFirestore;

import model.DocumentKey;

/** A reference value of a document: the key of the referenced document in a Firestore instance. */
public final class DocumentReference {
    public final DocumentKey key;
    /**
     * A key alone does not say which database it belongs to, so the Firestore instance is kept
     * with it.
     */
    public final FirebaseFirestore firestore;

    public DocumentReference(DocumentKey key, FirebaseFirestore firestore) {
        this.key = key;
        this.firestore = firestore;
    }
}
