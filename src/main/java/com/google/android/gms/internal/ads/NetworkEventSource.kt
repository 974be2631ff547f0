package com.google.android.gms.internal.ads

/** Where a network event comes from; the name goes into the event. */
class NetworkEventSource(@JvmField val name: String)
