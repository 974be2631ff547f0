package y2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import app.maps.ui.BillingSetupHandler;
import com.google.android.gms.internal.play_billing.q_2;

/**
 * Connection to the store's billing service. This client knows no protocol to ask a service
 * which features it supports, so a service that answers is released and setup reports billing
 * unavailable.
 */
public final class t_2 implements ServiceConnection {
    public final c_2 client;
    public final BillingSetupHandler setupHandler;

    public t_2(c_2 client, BillingSetupHandler setupHandler) {
        this.client = client;
        this.setupHandler = setupHandler;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        q_2.d("BillingClient", "Billing service connected: " + name);
        // Released at once: nothing is asked of a service that answers, and keeping the binding
        // would hold it alive.
        client.e.unbindService(this);
        client.f = null;
        // Back to idle with f null, so a() stays false and later requests get "disconnected".
        client.a = 0;
        i_2 result = w_2.c;
        client.h(u.a(42, 6, result));
        // Reason 42 with operation 6 (setup); the handler always hears "unavailable" here.
        setupHandler.a(result);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        q_2.e("BillingClient", "Billing service disconnected.");
        // A disconnect only resets the state; the setup handler is not told.
        client.f = null;
        client.a = 0;
    }
}
