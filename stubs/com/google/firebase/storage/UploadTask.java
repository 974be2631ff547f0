// Stand-in for Firebase Storage: UploadTask, stores a local file as an object.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    private final StorageReference ref;
    private final Callable<InputStream> data;

    UploadTask(StorageReference ref, Callable<InputStream> data, long size) {
        this.ref = ref;
        this.data = data;
        this.total = size;
    }

    /** Written to a temporary file first so that a cancelled upload leaves no partial object. */
    @Override
    void work() throws Exception {
        File target = ref.file();
        target.getParentFile().mkdirs();
        File tmp = new File(target.getPath() + ".part");
        try (InputStream in = data.call(); OutputStream out = new FileOutputStream(tmp)) {
            copy(in, out);
        }
        if (isCancelRequested()) {
            tmp.delete();
        } else if (!tmp.renameTo(target)) {
            throw new java.io.IOException("Cannot store " + ref.getPath());
        }
    }

    @Override
    public TaskSnapshot getSnapshot() {
        return new TaskSnapshot(ref, transferred, total);
    }

    /**
     * This snapshot has no metadata or upload session Uri, both of which Firebase's
     * UploadTask.TaskSnapshot also carries.
     */
    public static final class TaskSnapshot {
        private final StorageReference ref;
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(StorageReference ref, long bytesTransferred, long totalByteCount) {
            this.ref = ref;
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public StorageReference getStorage() {
            return ref;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
