package y2;

import app.json.DispatchAdapter;
import app.maps.ui.PurchaseUpdateListener;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * A request to the billing service, run in the background: kind 0 queries product details
 * (listener: PurchaseUpdateListener), kind 3 acknowledges a purchase (listener: DispatchAdapter).
 * The request needs the service connection; without it the listener gets "disconnected".
 */
public final class r_2 implements Callable<Object> {
    public final c_2 client;
    public final Object params;
    public final Object listener;
    public final int kind;

    public r_2(c_2 client, Object params, Object listener, int kind) {
        this.client = client;
        this.params = params;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // This client speaks no store protocol, so no request reaches a service.
        i_2 result = client.a() ? w_2.c : w_2.j;
        // Kind 0 is product details; every other kind is handled as an acknowledge.
        switch (kind) {
            case 0:
                // For kind 0 the listener must be a PurchaseUpdateListener or the cast throws; it
                // gets an empty list.
                client.h(u.a(5, 7, result));
                ((PurchaseUpdateListener) listener).cacheProductDetails(result, new ArrayList<>());
                break;
            default:
                // The listener field is not used here; the result goes to DispatchAdapter's static
                // callback.
                client.h(u.a(5, 3, result));
                DispatchAdapter.onAcknowledgePurchaseResponse(result);
                break;
        }
        // Results travel only through listeners; the Future's value is always null.
        return null;
    }
}
