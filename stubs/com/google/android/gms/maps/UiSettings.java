// Stand-in for Google Maps' UiSettings: each setting goes to the renderer's IUiSettingsDelegate.
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.RemoteException;

import app.mapproxy.UiSettingsDelegateProxy;

public final class UiSettings {
    public final UiSettingsDelegateProxy delegate;

    public UiSettings(UiSettingsDelegateProxy delegate) {
        this.delegate = delegate;
    }

    private void send(int code, boolean enabled) {
        try {
            Parcel data = delegate.obtainParcel();
            data.writeInt(enabled ? 1 : 0);
            delegate.transactVoid(data, code);
        } catch (RemoteException e) {
            // A plain RuntimeException is thrown here, where the real class throws
            // RuntimeRemoteException.
            throw new RuntimeException(e);
        }
    }

    public void setCompassEnabled(boolean enabled) {
        send(2, enabled);
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        send(5, enabled);
    }

    public void setAllGesturesEnabled(boolean enabled) {
        send(8, enabled);
    }

    public void setMapToolbarEnabled(boolean enabled) {
        send(18, enabled);
    }
}
