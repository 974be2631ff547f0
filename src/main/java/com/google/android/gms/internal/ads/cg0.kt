package com.google.android.gms.internal.ads

/** Merged class; kind picks its behaviour. */
class cg0(@JvmField val kind: Int)
