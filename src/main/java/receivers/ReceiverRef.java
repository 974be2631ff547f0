package receivers;

import android.content.BroadcastReceiver;

/** A broadcast receiver a monitor registers and later unregisters. */
public abstract class ReceiverRef extends BroadcastReceiver {
}
