package handlers

import android.os.Handler

/** Holds the handler that callbacks are posted on and removed from. */
class HandlerHolder(@JvmField val handler: Handler)
