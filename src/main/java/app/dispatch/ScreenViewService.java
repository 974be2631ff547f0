/*
 * Four calls into the measurement service, each of which may throw RemoteException.
 * MeasurementServiceClient keeps one implementation of this interface in its service field.
 */
package app.dispatch;

import android.os.RemoteException;

/** The measurement service as its client sees it. */
public interface ScreenViewService {
    java.util.List<android.os.Bundle> getTriggerUris(android.os.Bundle options, AppInfo app) throws RemoteException;

    byte[] bundleEvent(MeasurementEvent event, String appId) throws RemoteException;

    java.util.List<android.os.Bundle> getConditionalUserProperties(String origin, String name, AppInfo app) throws RemoteException;

    void sendCurrentScreen(long instanceId, String screenName, String screenClass, String packageName) throws RemoteException;
}
