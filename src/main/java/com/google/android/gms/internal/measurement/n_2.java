package com.google.android.gms.internal.measurement;

/** A value of the measurement rules' script. */
public interface n_2 {
    /** The undefined value. */
    n_2 Y7 = new n_2() {
        // One shared instance, so test for undefined with == against Y7.
        @Override
        public String toString() {
            return "undefined";
        }
    };
}
