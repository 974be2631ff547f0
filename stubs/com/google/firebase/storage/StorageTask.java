// Stand-in for Firebase Storage: StorageTask, a cancellable transfer that reports progress.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * There is no pause or resume here, which Firebase's StorageTask offers alongside cancel.
 */
public abstract class StorageTask<S> extends Task<S> {
    static final ExecutorService IO = Executors.newFixedThreadPool(2);
    private static final int CHUNK = 64 * 1024;

    private final TaskCompletionSource<S> source = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super S>> progressListeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean canceled;
    volatile long transferred;
    volatile long total = -1;

    /** The snapshot of the transfer as it stands now. */
    public abstract S getSnapshot();

    /** Does the transfer on the I/O thread; a thrown StorageException fails the task. */
    abstract void work() throws Exception;

    final StorageTask<S> start() {
        IO.execute(() -> {
            try {
                work();
                if (canceled) {
                    throw new StorageException(StorageException.ERROR_CANCELED, -2, "The operation was cancelled.", null);
                }
                source.setResult(getSnapshot());
            } catch (StorageException e) {
                source.setException(e);
            } catch (Exception e) {
                source.setException(new StorageException(StorageException.ERROR_UNKNOWN, -2, e.toString(), e));
            }
        });
        return this;
    }

    /** Copies in chunks, reporting progress after each and stopping when the task is cancelled. */
    final void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[CHUNK];
        int n;
        while (!canceled && (n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            transferred += n;
            S snapshot = getSnapshot();
            List<OnProgressListener<? super S>> listeners;
            synchronized (progressListeners) {
                listeners = new ArrayList<>(progressListeners);
            }
            for (OnProgressListener<? super S> l : listeners) {
                main.post(() -> l.onProgress(snapshot));
            }
        }
    }

    public StorageTask<S> addOnProgressListener(OnProgressListener<? super S> listener) {
        synchronized (progressListeners) {
            progressListeners.add(listener);
        }
        return this;
    }

    /** Stops the transfer; the task then fails with ERROR_CANCELED and reports isCanceled. */
    public boolean cancel() {
        if (source.getTask().isComplete()) {
            return false;
        }
        canceled = true;
        return true;
    }

    final boolean isCancelRequested() {
        return canceled;
    }

    @Override
    public boolean isComplete() {
        return source.getTask().isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return source.getTask().isSuccessful();
    }

    @Override
    public boolean isCanceled() {
        return canceled && source.getTask().isComplete() && !source.getTask().isSuccessful();
    }

    @Override
    public S getResult() {
        return source.getTask().getResult();
    }

    @Override
    public Exception getException() {
        return source.getTask().getException();
    }

    @Override
    public StorageTask<S> addOnCompleteListener(OnCompleteListener<S> listener) {
        source.getTask().addOnCompleteListener(t -> listener.onComplete(this));
        return this;
    }

    @Override
    public StorageTask<S> addOnCompleteListener(Executor executor, OnCompleteListener<S> listener) {
        source.getTask().addOnCompleteListener(executor, t -> listener.onComplete(this));
        return this;
    }

    @Override
    public StorageTask<S> addOnSuccessListener(OnSuccessListener<? super S> listener) {
        source.getTask().addOnSuccessListener(listener);
        return this;
    }

    @Override
    public StorageTask<S> addOnSuccessListener(Executor executor, OnSuccessListener<? super S> listener) {
        source.getTask().addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<S> addOnFailureListener(OnFailureListener listener) {
        source.getTask().addOnFailureListener(listener);
        return this;
    }

    @Override
    public StorageTask<S> addOnFailureListener(Executor executor, OnFailureListener listener) {
        source.getTask().addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public <R> Task<R> continueWith(Executor executor, Continuation<S, R> continuation) {
        return source.getTask().continueWith(executor, t -> continuation.then(this));
    }

    @Override
    public <R> Task<R> continueWithTask(Executor executor, Continuation<S, Task<R>> continuation) {
        return source.getTask().continueWithTask(executor, t -> continuation.then(this));
    }
}
