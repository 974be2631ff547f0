package errors;

/** Builds an object, or fails with an error explaining why it cannot. */
public interface ThrowableHandler {
    /**
     * Either returns the built object or throws the error that explains why it cannot.
     */
    Object throwError();
}
