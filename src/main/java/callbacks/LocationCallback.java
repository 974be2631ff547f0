package callbacks;

/** Receives location updates requested through locationclient.LocationClientImpl. */
public class LocationCallback extends com.google.android.gms.location.LocationCallback {
}
