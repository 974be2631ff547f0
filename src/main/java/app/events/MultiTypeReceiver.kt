/*
 * Routes one broadcast receiver class to many unrelated targets. The kind fixed at construction
 * picks a branch in onReceive, which casts target to the type that branch expects and forwards the
 * broadcast to it. The branches refresh a listener, dispatch an intent, track connectivity
 * changes, close or reopen custom tab activities, trigger sessions or reconnects, sort the active
 * network into an integer code, wrap network broadcasts as events, handle measurement trigger
 * notices and rebind a track dialog. Since target is untyped, pairing a kind with a target of
 * another type fails with ClassCastException on the first broadcast.
 */
package app.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import android.util.Log
import androidx.activity.ActivityRunnable
import app.actions.ActionDispatcher
import app.connectivity.ConnectivityListener
import app.connectivity.ConnectivityMonitor
import app.dialog.TrackEditDialogFragment
import app.dispatch.AppMeasurementHost
import app.dispatch.MeasurementFlags
import com.bumptech.glide.RequestManager
import com.facebook.CustomTabActivity
import com.facebook.CustomTabMainActivity
import com.google.android.gms.internal.ads.BuildVersion
import com.google.android.gms.internal.ads.EventDispatchCallback
import com.google.android.gms.internal.ads.NetworkEventConfig
import com.google.android.gms.internal.ads.NetworkEventFactory
import com.google.android.gms.internal.ads.NetworkEventSource
import com.google.android.gms.internal.ads.ReconnectScheduler
import com.google.android.gms.internal.ads.SessionTrigger
import com.google.android.gms.internal.ads.TelephonyCallbackAdapter
import com.google.android.gms.internal.ads.TelephonyStateReporter
import com.google.android.gms.internal.measurement.FeatureFlags

/**
 * kind selects the branch in onReceive and target is the object that branch casts and acts on;
 * both stay fixed for the receiver's lifetime.
 */
class MultiTypeReceiver(val kind: Int, val target: Any) : BroadcastReceiver() {
    /**
     * intent may be null, so the branches that read it use safe calls or check it first; branches
     * 0, 2, 3, 5, 6 and 7 never read it.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        when (kind) {
            0 -> {
                val obj = target as ExportMapDialogListener
                obj.refresh()
            }
            1 -> {
                val obj = target as ActionDispatcher
                obj.dispatch(intent)
            }
            2 -> {
                val receiver = target as ConnectivityMonitor
                // Compares the previous state with a fresh check, so only a real change logs or
                // acts; repeated broadcasts with the same state do nothing.
                val wasConnected = receiver.connected
                receiver.connected = ConnectivityMonitor.checkConnected(context)
                if (wasConnected != receiver.connected) {
                    if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
                        Log.d("ConnectivityMonitor", "connectivity changed, isConnected: "
                        + receiver.connected)
                    }
                    val listener = receiver.listener
                    val isConnected = receiver.connected
                    // Requests restart only on a change to connected. This runs inside
                    // synchronized on the listener's lock, so it cannot interleave with other code
                    // that synchronizes on that RequestManager.
                    if (isConnected) {
                        synchronized(listener.lock as RequestManager) {
                            (listener.tracker as ConnectivityListener).restartRequests()
                        }
                    }
                }
            }
            3 -> {
                val activity = target as CustomTabActivity
                activity.finish()
            }
            4 -> {
                val activity = target as CustomTabMainActivity
                // Relaunches the same activity with the refresh action and the broadcast's URL
                // extra, which is null if the intent or extra is missing. SINGLE_TOP with
                // CLEAR_TOP hands the intent to the existing instance rather than stacking a new
                // one.
                val intent1 = Intent(activity, CustomTabMainActivity::class.java)
                intent1.action = CustomTabMainActivity.REFRESH_ACTION
                intent1.putExtra(CustomTabMainActivity.EXTRA_URL, intent?.getStringExtra(CustomTabMainActivity.EXTRA_URL))
                intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(intent1)
            }
            5 -> {
                val handler = target as SessionTrigger
                handler.trigger()
            }
            6 -> {
                val scheduler = target as ReconnectScheduler
                scheduler.schedule(3)
            }
            7 -> {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                var networkType = 0
                if (connectivityManager != null) run lookup@{
                    val activeNetworkInfo: NetworkInfo? = try {
                        connectivityManager.activeNetworkInfo
                    } catch (e: SecurityException) {
                        // the type stays unknown when the network state may not be read
                        return@lookup
                    }
                    // No active network, or one that is not connected, yields 1.
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
                        networkType = 1
                    } else {
                        when (activeNetworkInfo.type) {
                            ConnectivityManager.TYPE_MOBILE,
                            ConnectivityManager.TYPE_MOBILE_DUN,
                            ConnectivityManager.TYPE_MOBILE_HIPRI -> {
                                // Mobile networks are graded by subtype: GPRS and EDGE give 3, the
                                // listed UMTS, CDMA, EVDO and HSPA family give 4, LTE 5, IWLAN 2,
                                // and any unlisted subtype falls to 6.
                                networkType = when (activeNetworkInfo.subtype) {
                                    TelephonyManager.NETWORK_TYPE_GPRS,
                                    TelephonyManager.NETWORK_TYPE_EDGE -> 3
                                    TelephonyManager.NETWORK_TYPE_UMTS,
                                    TelephonyManager.NETWORK_TYPE_CDMA,
                                    TelephonyManager.NETWORK_TYPE_EVDO_0,
                                    TelephonyManager.NETWORK_TYPE_EVDO_A,
                                    TelephonyManager.NETWORK_TYPE_1xRTT,
                                    TelephonyManager.NETWORK_TYPE_HSDPA,
                                    TelephonyManager.NETWORK_TYPE_HSUPA,
                                    TelephonyManager.NETWORK_TYPE_HSPA,
                                    TelephonyManager.NETWORK_TYPE_IDEN,
                                    TelephonyManager.NETWORK_TYPE_EVDO_B,
                                    TelephonyManager.NETWORK_TYPE_EHRPD,
                                    TelephonyManager.NETWORK_TYPE_HSPAP,
                                    TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 4
                                    TelephonyManager.NETWORK_TYPE_LTE -> 5
                                    TelephonyManager.NETWORK_TYPE_IWLAN -> 2
                                    // NR gives 9 only when BuildVersion.SDK_INT is at least 29,
                                    // otherwise 0.
                                    TelephonyManager.NETWORK_TYPE_NR -> {
                                        if (BuildVersion.SDK_INT >= 29) {
                                            9
                                        } else {
                                            0
                                        }
                                    }
                                    else -> 6
                                }
                            }
                            // Wi-Fi gives 2, WiMAX 5 (the same code as LTE), Ethernet 7 and any
                            // other type 8.
                            ConnectivityManager.TYPE_WIFI -> networkType = 2
                            ConnectivityManager.TYPE_WIMAX -> networkType = 5
                            ConnectivityManager.TYPE_ETHERNET -> networkType = 7
                            else -> networkType = 8
                        }
                    }
                }
                // On SDK 31 and above a code of 5 is not reported at once. Instead a
                // TelephonyCallbackAdapter wrapping the reporter is registered and then
                // unregistered, and if both calls succeed the method returns without calling
                // updateNetworkType. If fetching the service or either call throws
                // RuntimeException, control falls through to report 5.
                if (BuildVersion.SDK_INT >= 31 && networkType == 5) {
                    val reporter = target as TelephonyStateReporter
                    run telephony@{
                        val systemService = try {
                            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                        } catch (e: RuntimeException) {
                            return@telephony
                        }
                        val telephonyManager = systemService!!
                        try {
                            val callback = TelephonyCallbackAdapter(reporter)
                            telephonyManager.registerTelephonyCallback(context.mainExecutor, callback)
                            telephonyManager.unregisterTelephonyCallback(callback)
                            return
                        } catch (e: RuntimeException) {
                        }
                    }
                    TelephonyStateReporter.updateNetworkType(reporter, 5)
                } else {
                    // Every other case reports the computed code as is; for example Wi-Fi reports
                    // 2, and LTE below SDK 31 reports 5.
                    val reporter = target as TelephonyStateReporter
                    TelephonyStateReporter.updateNetworkType(reporter, networkType)
                }
            }
            8 -> {
                // Skips the sticky broadcast replayed when the receiver is registered, so only
                // broadcasts sent afterwards become events.
                if (!isInitialStickyBroadcast) {
                    val callback = target as EventDispatchCallback
                    val event = NetworkEventFactory.create(context, intent, callback.eventSource as NetworkEventSource, callback.eventConfig as NetworkEventConfig)
                    callback.dispatch(event)
                }
            }
            9 -> {
                val host = target as AppMeasurementHost
                // A null intent, a null action and an unknown action each log a warning after
                // checkInitialized on the logger; only the triggers-available action leads to any
                // work.
                if (intent == null) {
                    AppMeasurementHost.checkInitialized(host.logger)
                    host.logger.warning.log("App receiver called with null intent")
                } else {
                    val action = intent.action
                    if (action == null) {
                        AppMeasurementHost.checkInitialized(host.logger)
                        host.logger.warning.log("App receiver called with null action")
                    } else if (action == "com.google.android.gms.measurement.TRIGGERS_AVAILABLE") {
                        // With the trigger notification flag off, the broadcast is dropped without
                        // logging.
                        FeatureFlags.load()
                        if (host.config.isEnabled(null, MeasurementFlags.TRIGGER_NOTIFICATIONS)) {
                            AppMeasurementHost.checkInitialized(host.logger)
                            host.logger.verbose.log("App receiver notified triggers are available")
                            AppMeasurementHost.checkInitialized(host.taskRunner)
                            // The work goes to host.taskRunner rather than running inside
                            // onReceive.
                            host.taskRunner.post(ActivityRunnable(host, 22))
                        }
                    } else {
                        AppMeasurementHost.checkInitialized(host.logger)
                        host.logger.warning.log("App receiver called with unknown action")
                    }
                }
            }
            else -> {
                // Any kind outside 0 to 9 lands here. It acts only on LOCATION_BROADCAST with a
                // BROADCAST_ACTION extra of 4; a missing extra reads as 0 and is ignored.
                if (intent?.action != null && intent?.action == "LOCATION_BROADCAST" && intent?.getIntExtra("BROADCAST_ACTION", 0) == 4)
                {
                    val dialogFragment = target as TrackEditDialogFragment
                    dialogFragment.bindTrack()
                }
            }
        }
    }

    /**
     * Same as the primary constructor with the arguments swapped, target first.
     */
    constructor(arg: Any, kind: Int) : this(kind, arg)

    /**
     * Fixes kind 9, the measurement host branch.
     */
    constructor(host: AppMeasurementHost) : this(9, host)

}
