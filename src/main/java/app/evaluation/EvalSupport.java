package app.evaluation;

import app.maps.delegate.ItemHolderSource;

import com.google.android.gms.internal.measurement.d4_2;
import com.google.android.gms.internal.measurement.n_2;

/** Helpers of the script evaluator. */
public final class EvalSupport {
    private EvalSupport() {
    }

    public static n_2 toValue(d4_2 statement) {
        return statement.value;
    }

    /** The scope must be set up before statements run in it. */
    public static void checkScope(ItemHolderSource scope) {
        // Fails at once with IllegalStateException instead of letting statements run without a
        // scope.
        if (scope == null) {
            throw new IllegalStateException("no scope");
        }
    }
}
