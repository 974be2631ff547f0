// Stand-in for Firebase Storage: FirebaseStorage, here a file store in a folder on this machine
// (folder from com.google.firebase.FirebaseLocal: property firebase.local.dir, else the app's files dir).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.firebase.FirebaseLocal;

import java.io.File;

public final class FirebaseStorage {
    private static FirebaseStorage instance;

    final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        File root = FirebaseLocal.dir("storage");
        // A new instance whenever the folder differs from the last one; Firebase keeps a single
        // instance per app.
        if (instance == null || !instance.root.equals(root)) {
            instance = new FirebaseStorage(root);
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /**
     * Accepts gs://bucket/path, a download URL from this store (file:// under its folder), or an
     * https download URL whose path holds /o/{encoded object path}.
     */
    public StorageReference getReferenceFromUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String path = null;
        if ("gs".equalsIgnoreCase(scheme)) {
            path = uri.getPath();
        } else if ("file".equalsIgnoreCase(scheme)) {
            String rootPath = root.getAbsolutePath() + File.separator;
            String filePath = new File(uri.getPath()).getAbsolutePath();
            if (filePath.startsWith(rootPath)) {
                path = filePath.substring(rootPath.length());
            }
        } else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            String encoded = uri.getEncodedPath();
            int o = encoded == null ? -1 : encoded.indexOf("/o/");
            if (o >= 0) {
                path = Uri.decode(encoded.substring(o + 3));
            }
        }
        if (path == null) {
            throw new IllegalArgumentException("The storage Uri could not be parsed: " + url);
        }
        return new StorageReference(this, path);
    }
}
