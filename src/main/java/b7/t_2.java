package b7;

import java.util.LinkedList;

/** Holds a delegate (a) once it is attached, and the actions (c) queued until then. */
public final class t_2 {
    public s_2 a;
    public Object b;
    /**
     * Raw list; actions wait here in order until the delegate is set.
     */
    public final LinkedList c = new LinkedList();
}
