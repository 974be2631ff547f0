// Stand-in for Cloud Firestore: DocumentReference, one document of a collection in the local store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;
import java.util.concurrent.Callable;

public final class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return collection + "/" + id;
    }

    /** Runs the work on the store's thread and completes the task with its answer. */
    static <T> Task<T> run(FirebaseFirestore firestore, Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        firestore.store.io.execute(() -> {
            try {
                source.setResult(work.call());
            } catch (FirebaseFirestoreException e) {
                source.setException(e);
            } catch (Exception e) {
                source.setException(new FirebaseFirestoreException(e.toString(), FirebaseFirestoreException.Code.UNKNOWN, e));
            }
        });
        return source.getTask();
    }

    public Task<DocumentSnapshot> get() {
        return run(firestore, () -> new DocumentSnapshot(this, firestore.store.read(collection, id)));
    }

    /** Replaces the whole document with the object's fields. */
    public Task<Void> set(Object data) {
        Map<String, Object> fields = ObjectMapper.toMap(data);
        return run(firestore, () -> {
            firestore.store.write(collection, id, fields);
            return null;
        });
    }

    /** Changes the given fields of an existing document; fails with NOT_FOUND if there is none. */
    public Task<Void> update(Map<String, Object> updates) {
        Map<String, Object> fields = ObjectMapper.toMap(updates);
        return run(firestore, () -> {
            Map<String, Object> current = firestore.store.read(collection, id);
            if (current == null) {
                throw new FirebaseFirestoreException("No document to update: " + getPath(), FirebaseFirestoreException.Code.NOT_FOUND);
            }
            // Keys are taken literally here, while Firestore reads a dotted key like "a.b" as a
            // nested field path.
            current.putAll(fields);
            firestore.store.write(collection, id, current);
            return null;
        });
    }

    public Task<Void> delete() {
        return run(firestore, () -> {
            firestore.store.delete(collection, id);
            return null;
        });
    }
}
