// Stand-in for Firebase Storage: StorageReference, one object path in the local file store.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseLocal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    /** Keeps the path normalized: no empty, "." or ".." segments, so it stays inside the store. */
    StorageReference(FirebaseStorage storage, String path) {
        List<String> parts = new ArrayList<>();
        for (String s : path.split("/")) {
            if (s.equals("..")) {
                throw new IllegalArgumentException("Invalid storage path: " + path);
            }
            if (!s.isEmpty() && !s.equals(".")) {
                parts.add(s);
            }
        }
        this.storage = storage;
        this.path = String.join("/", parts);
    }

    File file() {
        return new File(storage.root, path);
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        int slash = path.lastIndexOf('/');
        return path.substring(slash + 1);
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path + "/" + pathString);
    }

    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask(this, destination);
        task.start();
        return task;
    }

    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask(this, () -> FirebaseLocal.context().getContentResolver().openInputStream(uri), -1);
        task.start();
        return task;
    }

    /** The object's file:// Uri; fails with 404 when there is no such object. */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        StorageTask.IO.execute(() -> {
            File f = file();
            if (f.isFile()) {
                source.setResult(Uri.fromFile(f));
            } else {
                source.setException(StorageException.notFound(getPath()));
            }
        });
        return source.getTask();
    }

    public Task<Void> delete() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        StorageTask.IO.execute(() -> {
            if (file().isFile() && file().delete()) {
                source.setResult(null);
            } else {
                source.setException(StorageException.notFound(getPath()));
            }
        });
        return source.getTask();
    }

    @Override
    public String toString() {
        // The bucket is always "local" here, where Firebase names the project's own bucket.
        return "gs://local/" + path;
    }
}
