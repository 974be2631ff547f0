package y2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import com.android.billingclient.api.BillingFlowParams;
import com.google.android.gms.internal.play_billing.q_2;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Billing client. State a: 0 idle, 1 connecting, 2 connected, 3 closed. It binds to the Play
 * Store's billing service (see BillingActivity.startConnection); it is ready only while a service
 * connection is held in f.
 */
public final class c_2 {
    public int a;
    /** Library version sent to the service when binding. */
    public final String b = "7.0.0";
    public final Context e;
    /** The bound service, null while not connected. */
    public IBinder f;
    /** The connection passed to bindService. */
    public t_2 h;
    /** The service supports acknowledging purchases. */
    public boolean l;
    /** The service supports product-details queries. */
    public boolean p;
    public final j_2 params;
    public final o_2 purchasesListener;
    /**
     * Built on the main looper, so timeouts posted through c() run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    public c_2(j_2 params, Context context, o_2 purchasesListener) {
        this.params = params;
        // Keeps the application context, which outlives any activity passed in; t_2 unbinds the
        // service through it.
        this.e = context.getApplicationContext();
        this.purchasesListener = purchasesListener;
    }

    /** Whether the client holds a live service connection. */
    public boolean a() {
        // State 2 alone is not enough: the connection and the bound service must both be set as
        // well.
        return a == 2 && h != null && f != null;
    }

    /** Queries owned purchases; without a connection the listener gets "disconnected" and no purchases. */
    public void b(b_2 queryParams, o_2 listener) {
        // The listener is called on every path with an empty list, so a caller waiting on it is
        // always answered.
        if (!a()) {
            i_2 result = w_2.j;
            h(u.a(2, 9, result));
            listener.a(result, new ArrayList<>());
            return;
        }
        // A bound service this client cannot talk to offers no purchases.
        i_2 result = w_2.c;
        // Reason 5 here versus 2 above tells the two failures apart in the log; both use operation
        // 9.
        h(u.a(5, 9, result));
        listener.a(result, new ArrayList<>());
    }

    /** Handler on which timeouts are posted. */
    public Handler c() {
        return handler;
    }

    /** The result for a request that could not be started. */
    public i_2 e() {
        return w_2.j;
    }

    /**
     * Runs task in the background; if it has not finished after timeoutMillis it is cancelled
     * and onTimeout runs on timeoutHandler. Returns null when the task cannot be started.
     */
    public Future<?> g(Callable<?> task, long timeoutMillis, Runnable onTimeout, Handler timeoutHandler) {
        try {
            // Created on first use; its one thread runs tasks one after another, in submit order.
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            Future<?> future = executor.submit(task);
            timeoutHandler.postDelayed(() -> {
                // A task that finished or was cancelled in time is left alone, so onTimeout runs
                // at most once and never for a finished task.
                if (!future.isDone() && !future.isCancelled()) {
                    // true interrupts the task if it is running.
                    future.cancel(true);
                    q_2.e("BillingClient", "Async task is taking too long, cancel it!");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, timeoutMillis);
            return future;
        } catch (Exception ex) {
            q_2.e("BillingClient", "Async task throws exception: " + ex);
            return null;
        }
    }

    /** Logs a failed operation. */
    public void h(String event) {
        Log.w("BillingClient", event);
    }

    /** Logs a successful operation. */
    public void i(String event) {
        Log.d("BillingClient", event);
    }

    /**
     * Starts the purchase flow. Without a connection it fails at once: the result goes to the
     * purchases listener (with no purchases) and is returned.
     */
    public i_2 launchBillingFlow(Activity activity, BillingFlowParams flowParams) {
        // A bound service this client cannot talk to cannot sell either.
        i_2 result = a() ? w_2.c : w_2.j;
        // Operation 2 with reason 2 on both paths; the listener hears the same result that is
        // returned.
        h(u.a(2, 2, result));
        purchasesListener.a(result, new ArrayList<>());
        return result;
    }
}
