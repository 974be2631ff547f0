/*
 * Gathers helpers around a maps renderer: process lookups through ActivityManager, theme-overlay
 * wrapping of a Context, one-time renderer initialization through a creator proxy, a buffered file
 * copy and zigzag decoding. initialize is synchronized and shares the mutable rendererVersion and
 * initialized fields; once it succeeds, later calls only log the stored version and return 0.
 * getCurrentProcessInfo builds on getAppProcesses, and createLoader hands the shared
 * sessionFactory to each CacheLoader it builds.
 */
package app.renderer

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.os.RemoteException
import android.util.AttributeSet
import android.util.Log
import binder.ParcelWriter
import checks.Guards
import com.google.android.gms.internal.ads.cg0
import com.google.android.gms.internal.ads.gi
import com.google.android.gms.internal.ads.ow0
import com.sms.maps.R
import delegates.CreatorProxy
import errors.ServiceUnavailableException
import app.util.CommonHelpers
import holders.DelegateHolder
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import keys.IntKey
import loaders.CreatorLoader
import loading.CacheLoader
import processinfo.ProcessDetails
import renderer.RendererListener
import sources.LoaderSource
import androidx.appcompat.view.ContextThemeWrapper as ThemeWrapper
import wrapping.ContextHandle

object MapsUtils {
    /**
     * Starts at 1 and becomes 2 only when the creator's reply in initialize reports type 2; the
     * log branches read it afterwards.
     */
    var rendererVersion = 1
    /**
     * Set only after both delegates are installed, so a failed creator load leaves it false and a
     * later call tries again.
     */
    var initialized: Boolean = false

    /**
     * Keeps running processes sharing this app's uid and marks the one whose name equals the
     * application's processName as main; a missing ActivityManager or null process list yields an
     * empty result.
     */
    fun getAppProcesses(context: Context): ArrayList<ProcessDetails> {
        val uid = context.applicationInfo.uid
        val mainProcess = context.applicationInfo.processName
        val runningAppProcesses =
            (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
                ?.runningAppProcesses
                .orEmpty()

        return runningAppProcesses
            .filter { it.uid == uid }
            .map {
                ProcessDetails(
                    it.processName == mainProcess,
                    it.processName,
                    it.pid,
                    it.importance,
                )
            } as ArrayList<ProcessDetails>
    }

    fun getCurrentProcessInfo(context: Context): ProcessDetails {
        val pid = Process.myPid()
        // When this pid is not among the listed processes, a record flagged non-main with
        // importance 0 is built, taking the name from Process.myProcessName on API 33+,
        // Application.getProcessName on 28+, and the helper below that, with the helper's null
        // turned into an empty string.
        return getAppProcesses(context).find { it.pid == pid }
            ?: ProcessDetails(
                false,
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                        Process.myProcessName()
                    }

                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                        Application.getProcessName()
                            ?: CommonHelpers.currentProcessName().orEmpty()
                    }

                    else -> {
                        CommonHelpers.currentProcessName().orEmpty()
                    }
                },
                pid,
                0,
            )
    }

    val sessionFactory = gi(27)

    val lock = ow0(5)

    val sharedState = cg0(13)

    /**
     * Each call builds a CacheLoader keyed by the given id that shares the single sessionFactory
     * instance.
     */
    fun createLoader(
        id: Int,
        source: LoaderSource,
    ) = CacheLoader(
        IntKey(id),
        source,
        sessionFactory,
        15,
    )

    /**
     * Index 0 is the platform theme attribute and index 1 the app's own; getThemedContext prefers
     * index 0 when both are set.
     */
    val themeAttrs =
        intArrayOf(
            android.R.attr.theme,
            R.attr.theme,
        )

    val overlayAttrs =
        intArrayOf(
            R.attr.materialThemeOverlay,
        )

    /**
     * Wraps the context in a ThemeWrapper when the attributes resolve a non-zero
     * materialThemeOverlay that differs from the overlay the context already carries, then applies
     * the theme attribute on top; otherwise returns the input context. For example, a plain
     * Context whose overlay resolves to X gets a new wrapper for X, while a ThemeWrapper already
     * using X comes back as itself.
     */
    fun getThemedContext(
        context: Context,
        set: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int,
    ): Context {
        var result = true
        val overlayArray =
            context.obtainStyledAttributes(
                set,
                overlayAttrs,
                defStyleAttr,
                defStyleRes,
            )

        val resId = overlayArray.getResourceId(0, 0)
        overlayArray.recycle()

        // Already wrapped with the same overlay: nothing to do
        if (context !is ThemeWrapper || context.themeResId != resId) {
            result = false
        }

        return if (resId != 0 && !result) {
            val wrapper = ThemeWrapper(context, resId)

            val themeArray =
                context.obtainStyledAttributes(
                    set,
                    themeAttrs,
                )

            var themeId = themeArray.getResourceId(0, 0)
            val appThemeId = themeArray.getResourceId(1, 0)
            themeArray.recycle()

            if (themeId == 0) {
                themeId = appThemeId
            }

            if (themeId != 0) {
                // Passing true lets the theme's values replace any the overlay already set.
                wrapper.theme.applyStyle(themeId, true)
            }

            return wrapper
        } else {
            return context
        }
    }

    /**
     * Loads the creator, installs its delegates and negotiates the renderer version. Returns 0 on
     * success or the error code carried by ServiceUnavailableException; a RemoteException during
     * delegate creation is rethrown wrapped. Synchronization keeps two callers from both passing
     * the initialized check.
     */
    @Synchronized
    fun initialize(
        context: Context?,
        rendererType: Int,
        callback: RendererListener?,
    ): Int {
        if (context == null) {
            throw NullPointerException("Context is null")
        }

        Log.d("k", "preferredRenderer: ${CommonHelpers.versionName(rendererType)}")

        // Repeat calls skip loading; the callback is only tested for null to decide whether to
        // log, never invoked.
        if (initialized) {
            callback?.let {
                when (
                    rendererVersion
                ) {
                    1 -> {
                        Log.d("MapsDemo", "The legacy version of the renderer is used.")
                    }

                    2 -> {
                        Log.d("MapsDemo", "The latest version of the renderer is used.")
                    }
                }
            }

            return 0
        }

        val creator: CreatorProxy

        try {
            creator = CreatorLoader.load(context, rendererType)
        } catch (s: ServiceUnavailableException) {
            return s.errorCode
        }

        try {
            val factoryDelegate = creator.createFactoryDelegate()
            Guards.notNull(factoryDelegate)

            com.bumptech.glide.c_2.d = factoryDelegate

            val remoteDelegate = creator.createRemoteDelegate()
            // An already installed remote delegate is kept; the new one is only checked and stored
            // when none exists.
            if (DelegateHolder.delegate == null) {
                Guards.notNullWithMessage(remoteDelegate, "delegate must not be null")
                DelegateHolder.delegate = remoteDelegate
            }
        } catch (r: RemoteException) {
            throw androidx.fragment.app.a0_2(r)
        }

        // Set before the version query, so failures of transactions 9 and 10, which are only
        // logged, do not undo initialization.
        initialized = true

        // Requested types other than 1 or 2 are sent as 0.
        val rendererCode =
            when (
                rendererType
            ) {
                1 -> 1

                2 -> 2

                else -> 0
            }

        try {
            // Code 9 asks for the loaded renderer type, code 10 passes the context and the requested renderer
            val reply = creator.sendForReply(creator.obtainData(), 9)
            // Only a reply of 2 changes rendererVersion; any other value keeps the current one.
            val loadedType = reply.readInt()
            reply.recycle()
            if (loadedType == 2) {
                rendererVersion = 2
            }

            val contextHandle = ContextHandle(context)
            val data = creator.obtainData()
            ParcelWriter.writeBinder(data, contextHandle)
            data.writeInt(rendererCode)
            creator.sendTransaction(data, 10)
        } catch (e: RemoteException) {
            Log.e("k", "Failed to retrieve renderer type or log initialization.", e)
        }

        Log.d("k", "loadedRenderer: ${CommonHelpers.versionName(rendererVersion)}")

        callback?.let {
            when (rendererVersion) {
                1 -> {
                    Log.d("MapsDemo", "The legacy version of the renderer is used.")
                }

                2 -> {
                    Log.d("MapsDemo", "The latest version of the renderer is used.")
                }
            }
        }

        return 0
    }

    /**
     * Streams the file at the given path into targetStream in 2048-byte chunks and closes
     * targetStream when read returns -1; any exception is printed and swallowed.
     */
    fun copyFile(
        databaseSuffix: String,
        targetStream: FileOutputStream,
    ) {
        try {
            val buffer: ByteArray = ByteArray(2048)
            val sourceStream: FileInputStream = FileInputStream(databaseSuffix)
            val source: BufferedInputStream = BufferedInputStream(sourceStream, 2048)
            while (true) {
                val read: Int = source.read(buffer, 0, 2048)
                if (read != -1) {
                    targetStream.write(buffer, 0, read)
                } else {
                    targetStream.close()
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Turns zigzag-encoded values back into signed ones: even n gives n/2 and odd n gives
     * -(n+1)/2, so 4 becomes 2 and 5 becomes -3.
     */
    fun zigZagDecode64(n: Long): Long {
        return (n ushr 1) xor -(n and 1L)
    }

    /**
     * Same mapping for Int: 1 becomes -1 and 2 becomes 1.
     */
    fun zigZagDecode32(n: Int): Int {
        return (n ushr 1) xor -(n and 1)
    }

    val DATABASE_SUFFIXES = arrayOf("sqlitedb", "sqlite", "")
}
