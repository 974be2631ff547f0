package com.google.android.gms.internal.measurement;

/** A control value of the script (a statement's result that ends a block). */
public class q_2 implements n_2 {
}
