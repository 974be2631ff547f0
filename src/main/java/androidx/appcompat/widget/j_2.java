/*
 * Runnable that reports a timed-out billing request: it passes client.h a value built by u.a from
 * 24, a kind-specific code and the shared result w_2.k, then hands that same result to the
 * listener.
 */
package androidx.appcompat.widget;

import app.json.DispatchAdapter;
import app.maps.ui.PurchaseUpdateListener;
import java.util.ArrayList;
import y2.c_2;
import y2.i_2;
import y2.u;
import y2.w_2;

/**
 * Timeout of a billing request: kind 13 a product-details query (listener:
 * PurchaseUpdateListener), kind 15 an acknowledge (listener: DispatchAdapter).
 */
public final class j_2 implements Runnable {
    public final c_2 client;
    public final Object listener;
    public final int kind;

    public j_2(c_2 client, Object listener, int kind) {
        this.client = client;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        i_2 result = w_2.k;
        // Only kind 13 takes the product-details branch; every other kind, including 15, is
        // treated as an acknowledge.
        switch (kind) {
            case 13:
                client.h(u.a(24, 7, result));
                ((PurchaseUpdateListener) listener).cacheProductDetails(result, new ArrayList<>());
                break;
            default:
                client.h(u.a(24, 3, result));
                DispatchAdapter.onAcknowledgePurchaseResponse(result);
                break;
        }
    }
}
