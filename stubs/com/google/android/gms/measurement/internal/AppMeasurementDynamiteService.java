// Stand-in for Google Play services' com.google.android.gms.measurement.internal.AppMeasurementDynamiteService.
package com.google.android.gms.measurement.internal;

import app.dispatch.AppMeasurementHost;

public class AppMeasurementDynamiteService {
    /** The measurement host this service runs; set when the service is initialised. */
    public AppMeasurementHost b;
}
