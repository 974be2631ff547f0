// Stand-in for Cloud Firestore: CollectionReference, a named collection of the local store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;
import java.util.Map;

/**
 * Unlike Firestore, which accepts nested paths such as collection/document/subcollection, any
 * slash or leading dot throws here, so only top-level collections can be used.
 */
public final class CollectionReference extends Query {
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
        if (path.isEmpty() || path.contains("/") || path.startsWith(".")) {
            throw new IllegalArgumentException("Invalid collection path: " + path);
        }
    }

    public String getId() {
        return collection;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collection, documentPath);
    }

    /** A document with a new random 20-character id. */
    public DocumentReference document() {
        StringBuilder id = new StringBuilder(20);
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return document(id.toString());
    }

    public Task<DocumentReference> add(Object data) {
        DocumentReference ref = document();
        Map<String, Object> fields = ObjectMapper.toMap(data);
        return DocumentReference.run(firestore, () -> {
            firestore.store.write(collection, ref.getId(), fields);
            return ref;
        });
    }
}
