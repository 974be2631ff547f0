package app.dispatch;

import android.util.Log;

/** A measurement instance whose log (zzj) has one logger per level: h-j errors, k-m warnings, n info, o debug, p verbose. */
public final class x3 {
    /**
     * Three loggers share ERROR and three WARN; each writes on its own.
     */
    public final n3_2 h = new n3_2(Log.ERROR);
    public final n3_2 i = new n3_2(Log.ERROR);
    public final n3_2 j = new n3_2(Log.ERROR);
    public final n3_2 k = new n3_2(Log.WARN);
    public final n3_2 l = new n3_2(Log.WARN);
    public final n3_2 m = new n3_2(Log.WARN);
    public final n3_2 n = new n3_2(Log.INFO);
    public final n3_2 o = new n3_2(Log.DEBUG);
    public final n3_2 p = new n3_2(Log.VERBOSE);

    /**
     * Returns itself, so zzj().k and k are the same logger.
     */
    public x3 zzj() {
        return this;
    }
}
