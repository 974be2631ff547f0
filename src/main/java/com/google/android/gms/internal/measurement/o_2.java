package com.google.android.gms.internal.measurement;

/** A function value of the script. */
public class o_2 implements n_2 {
}
