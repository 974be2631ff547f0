package wrapping

import android.os.Binder
import android.os.IBinder
import android.os.IInterface

/** Passes an object (here the app's Context) through a binder call as a local binder holding it. */
class ContextHandle(val wrapped: Any) : Binder(), IInterface {
    /**
     * A local Binder, so the wrapped object reaches only callers in the same process.
     */
    override fun asBinder(): IBinder = this
}
