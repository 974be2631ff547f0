package t6;

import com.google.android.gms.appset.AppSetIdClient;

/** App set ID client that retries through b when the first client fails. */
public final class i_2 {
    public final AppSetIdClient b;

    public i_2(AppSetIdClient fallback) {
        // b is final, so the fallback cannot change after construction.
        this.b = fallback;
    }
}
