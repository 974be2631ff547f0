package b4;

import android.content.Context;
import com.sms.maps.MyApp;
import java.util.HashSet;

/** Facebook SDK core settings (merged name): the application context and the enabled logging behaviours. */
public final class w_2 {
    private static final HashSet<l0_2> loggingBehaviors = new HashSet<>();

    public static Context a() {
        return MyApp.instance;
    }

    public static boolean i(l0_2 behavior) {
        // Locks on the set itself; it starts empty, so this is false until a behaviour is added.
        synchronized (loggingBehaviors) {
            return loggingBehaviors.contains(behavior);
        }
    }
}
