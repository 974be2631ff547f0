package com.bumptech.glide;

import delegates.CreatorProxy;

/** Merged class; d is the renderer's camera-update factory delegate, set by MapsUtils.initialize. */
public final class c_2 {
    public static CreatorProxy d;

    /** Runs the suspend block in the calling thread with the scope as its completion: its result, or COROUTINE_SUSPENDED. */
    @SuppressWarnings("unchecked")
    public static Object V(Object scope, Object receiver, Object block) {
        // scope must be a Continuation and block a two-argument function, or the casts throw
        // ClassCastException.
        return ((kotlin.jvm.functions.Function2<Object, kotlin.coroutines.Continuation<Object>, Object>) block).invoke(receiver, (kotlin.coroutines.Continuation<Object>) scope);
    }

    /** A message channel holding up to capacity elements. */
    public static app.channels.MessageChannel a(int capacity, int overflow, int flags) {
        return new app.channels.MessageChannel(capacity);
    }

    /** Fails with {@code message} when {@code value} is null. */
    public static void n(Object value, String message) {
        if (value == null) throw new NullPointerException(message);
    }

    public static void m(Object value, String name) {
        // The message is the name plus " == null", e.g. "url == null".
        if (value == null) throw new NullPointerException(name + " == null");
    }

    /** Fails on the main thread: what follows blocks. */
    public static void C() {
        // Compares loopers, so a background thread without a looper passes.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            throw new IllegalStateException("Must not be called on the main application thread");
        }
    }

    /** The current auth token of the source, or null without a source or a signed-in user. */
    public static String B(java.util.concurrent.Callable<String> authTokenSource) {
        if (authTokenSource == null) {
            return null;
        }
        try {
            // Any exception from the source is logged and becomes null.
            return authTokenSource.call();
        } catch (Exception e) {
            android.util.Log.w("StorageUtil", "error getting token", e);
            return null;
        }
    }
}
