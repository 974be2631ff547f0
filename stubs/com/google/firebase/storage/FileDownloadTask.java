// Stand-in for Firebase Storage: FileDownloadTask, copies a stored object into a local file.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The object is copied from the local storage folder, not downloaded. The snapshot carries only
 * the byte counts, without the error, storage reference and task that Firebase's snapshot also
 * gives.
 */
public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    private final StorageReference ref;
    private final File destination;

    FileDownloadTask(StorageReference ref, File destination) {
        this.ref = ref;
        this.destination = destination;
    }

    @Override
    void work() throws Exception {
        File source = ref.file();
        if (!source.isFile()) {
            throw StorageException.notFound(ref.getPath());
        }
        total = source.length();
        File parent = destination.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            copy(in, out);
        }
    }

    @Override
    public TaskSnapshot getSnapshot() {
        return new TaskSnapshot(transferred, total);
    }

    public static final class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
