package app.maps.delegate;

import android.content.Context;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.orm.SugarDb;

import java.util.concurrent.Callable;

/**
 * Merged holder; its kind says what it holds. Kind 27: the app's component, which opens the maps
 * database (the store of Map, MapPart, MapPoint and the other records). Kind 20: one callable of a
 * holder's task chain. Kind 29: a row of the in-app place search list (item_search_place).
 */
public final class ItemPlaceBinding implements Continuation {

    public final int kind;
    private final Object value;
    /** Kind 29: the row and its place name view. */
    public android.view.View root;
    public android.view.View childView;
    /** Broadcast record (TypedHandler kind 1): the intent and the list of receivers it goes to. */
    public Object intent;
    public Object receivers;
    /** Kind 5 of SwitchRunnable: the measurement service and the trigger registered for it. */
    public Object service;
    public Object trigger;

    public ItemPlaceBinding(Context context, int kind) {
        this.kind = kind;
        // Creates a SugarDb for whatever kind is given; kind is not checked.
        this.value = new SugarDb(context);
    }

    public ItemPlaceBinding(int kind, android.view.View root, android.view.View childView) {
        this.kind = kind;
        this.value = null;
        this.root = root;
        this.childView = childView;
    }

    public ItemPlaceBinding(Object chain, Callable callable, int kind) {
        this.kind = kind;
        // chain is not kept; only the callable is.
        this.value = callable;
    }

    /** Kind 20: runs the callable once the previous task of the chain has ended. */
    @Override
    public Object then(Task task) throws Exception {
        // The previous task's result and failure are ignored. An exception from the callable fails
        // the task this returns.
        return ((Callable) value).call();
    }

    /** Kind 27: the maps database. */
    public SugarDb getDatabase() {
        // Throws ClassCastException unless this holder was built with the Context constructor. The
        // view constructor leaves null, which comes back as null.
        return (SugarDb) value;
    }

    /** A failed trigger registration is logged. */
    public void onFailure(Throwable throwable) {
        // Only logs; nothing is retried.
        android.util.Log.e("FA", "registerTriggerAsync failed with throwable", throwable);
    }
}
