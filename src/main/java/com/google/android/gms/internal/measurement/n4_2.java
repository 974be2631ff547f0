package com.google.android.gms.internal.measurement;

/** The app's merged class: the callback a {@link app.net.grpc.Call} is started with. */
public class n4_2 {
}
