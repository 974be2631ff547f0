package web;

/**
 * The address of a request.
 */
public final class Url {

    public final String url;

    public Url(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Returns the raw field, so a null url gives null.
        return url;
    }
}
