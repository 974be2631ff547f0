package com.google.android.gms.internal.ads

/** Settings a network event is built with. */
class NetworkEventConfig(@JvmField val requireUnmetered: Boolean)
