package j6;

import java.util.Set;

/** A client bound to a remote service: failures go to v; g() gives the scopes asked for. */
public abstract class f_2 {
    /**
     * Stays null until set, and connection failures are reported through it.
     */
    public c_2 v;

    public abstract void getRemoteService(Object accountAccessor, Set scopes);

    public abstract Set g();

    public abstract Object getService() throws android.os.RemoteException;
}
