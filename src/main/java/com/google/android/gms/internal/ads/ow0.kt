package com.google.android.gms.internal.ads

/** Merged class; kind picks its behaviour. */
class ow0(@JvmField val kind: Int)
