package k9;

/** A subscriber to session changes, kept with its mutex in app.session.Dependency. */
public interface i_2 {
}
