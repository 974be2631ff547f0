// Stand-in for Cloud Firestore: FirebaseFirestore, here a document store in JSON files on this machine
// (folder from com.google.firebase.FirebaseLocal: property firebase.local.dir, else the app's files dir).
package com.google.firebase.firestore;

import com.google.firebase.FirebaseLocal;

import java.io.File;

public final class FirebaseFirestore {
    private static FirebaseFirestore instance;

    final LocalDocumentStore store;
    /** This instance's database: the app's package as project (the store's folder name without an app), "(default)". */
    public final model.DatabaseId b;

    private FirebaseFirestore(File root) {
        store = new LocalDocumentStore(root);
        String project;
        try {
            project = FirebaseLocal.context().getPackageName();
        } catch (IllegalStateException e) {
            project = root.getName();
        }
        b = new model.DatabaseId(project, "(default)");
    }

    public static synchronized FirebaseFirestore getInstance() {
        File root = FirebaseLocal.dir("firestore");
        // Firestore keeps one default instance, but here a new one is made when the folder
        // changes.
        if (instance == null || !instance.store.root.equals(root)) {
            instance = new FirebaseFirestore(root);
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }
}
