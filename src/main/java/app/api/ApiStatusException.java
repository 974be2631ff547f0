package app.api;

/** A Play-services call that failed with a status (the stand-ins never raise it). */
public class ApiStatusException extends Exception {
    public ApiStatusException(String message) {
        super(message);
    }
}
