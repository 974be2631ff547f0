package androidx.activity;

import app.maps.delegate.MapDelegateHolder;

/** Merged runnable. */
public final class i_2 implements Runnable {
    private final Object owner;
    public final int kind;

    public i_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Kind 25: marks the running thread as the worker's executor thread. Kind 29: once the tools
     * panel has opened (app.maps.ui.MainClickListener mode 0), the map padding is laid out again.
     */
    @Override
    public void run() {
        // Kind 29 returns here. Every other kind falls through to the kind 25 step, which needs
        // owner to be a MapDelegateHolder.
        if (kind == 29) {
            ((com.sms.maps.activity.MainActivity) ((app.maps.ui.MainClickListener) owner).owner).updateMapPadding();
            return;
        }
        ((ThreadLocal<Boolean>) ((MapDelegateHolder) owner).quaternary).set(Boolean.TRUE);
    }
}
