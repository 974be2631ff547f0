package com.google.android.gms.internal.ads

/** Merged class; kind picks its behaviour. */
class gi(@JvmField val kind: Int)
