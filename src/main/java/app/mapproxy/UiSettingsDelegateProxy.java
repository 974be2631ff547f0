/*
 * Wraps a renderer binder for UI settings calls, handing BinderProxy the binder and that
 * interface's descriptor.
 */
package app.mapproxy;

import android.os.IBinder;

import app.ipc.BinderProxy;

/** Client proxy of the renderer's IUiSettingsDelegate. */
public final class UiSettingsDelegateProxy extends BinderProxy {
    public UiSettingsDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }
}
