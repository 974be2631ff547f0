package com.google.android.gms.internal.play_billing;

/** Play Billing internal event type (merged name); used only as a parameter type. */
public final class g0_2 {
}
