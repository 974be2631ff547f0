/*
 * Sets up the app process: attachBaseContext applies multidex patching unless the VM already
 * supports multidex, then replaces the VM policy. onCreate sets instance, builds the
 * ItemPlaceBinding component, runs a one-time tile cleanup gated by a stored flag, and finally
 * initializes MapsUtils with the app as listener. On terminate, the component's database is
 * closed.
 */
package com.sms.maps

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.StrictMode
import android.util.Log
import com.sms.maps.models.Map
import app.maps.delegate.ItemPlaceBinding
import java.io.File
import multidex.MultiDex
import prefs.PreferenceUtils
import app.renderer.MapsUtils
import renderer.RendererListener
import k2.FileUtils
import app.ads2.MapManager
import app.ads2.MapPartUrlBuilder

/** The main application class, controlling startup and shutdown of the whole app lifecycle. */
class MyApp : Application(), RendererListener {

  /**
   * Stays null until initApp runs, and releaseResources skips closing the database when it is
   * null.
   */
  var component: ItemPlaceBinding? = null

  /**
   * Calls the framework onCreate itself, so onCreate relies on this call and must not call
   * super.onCreate again.
   */
  fun initApp() {
    super.onCreate()
    instance = this
    val ctx = this

    component = ItemPlaceBinding(ctx, 27)
  }

  override fun attachBaseContext(base: Context?) {
    super.attachBaseContext(base)

    val installedApk = MultiDex.installedApk
    Log.i("MultiDex", "Installing application")
    if (MultiDex.IS_VM_MULTIDEX_CAPABLE) {
      Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.")
    } else {
      try {
        val applicationInfo: ApplicationInfo? =
            try {
              getApplicationInfo()
            } catch (e: RuntimeException) {
              Log.w(
                  "MultiDex",
                  "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                  e,
              )
              null
            }
        // A missing ApplicationInfo skips patching quietly instead of failing startup.
        if (applicationInfo == null) {
          // Looks like running on a test Context, so just return without patching.
          Log.i(
              "MultiDex",
              "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.",
          )
        } else {
          MultiDex.doInstallation(this, File(applicationInfo.sourceDir), File(applicationInfo.dataDir))
          Log.i("MultiDex", "install done")
        }
      } catch (e: Exception) {
        // Any failure while patching is rethrown as a RuntimeException, so startup stops here.
        Log.e("MultiDex", "MultiDex installation failure", e)
        throw RuntimeException("MultiDex installation failed (" + e.message + ").")
      }
    }
    // A builder with nothing enabled gives a policy that detects nothing, replacing any policy set
    // earlier.
    StrictMode.setVmPolicy(
        StrictMode.VmPolicy.Builder().build(),
    )

  }

  /**
   * Also performs the superclass onTerminate, since onTerminate only delegates here.
   */
  fun releaseResources() {
    val component = this.component
    if (component != null) {
      val mapsDb = component.getDatabase()
      mapsDb.close()
    }
    super.onTerminate()
  }

  override fun onCreate() {
    initApp()

    val c = applicationContext

    // BEGIN HACK
    // ========================================================================
    // One-time cleanup: delete the stored tiles of every zoom level whose
    // tile size differs between the old and the new renderer.

    if (!PreferenceUtils.getPreferences(c).getBoolean("fixedNewRendererBug", false)) {
      var success = true
      val maps: List<Map> = MapManager.getInstance().maps as List<Map>
      for (map in maps) {
        for (mapPart in map!!.mapParts) {
          val mapPartDir = FileUtils.getMapPartDir(c, mapPart)
          val files = mapPartDir.listFiles()
          for (z in mapPart!!.minZoom..mapPart.maxZoom) {
            val tileSizeOld = MapPartUrlBuilder.getTileSize(c, mapPart, z, true)
            val tileSizeNew = MapPartUrlBuilder.getTileSize(c, mapPart, z, false)

            if (tileSizeOld != tileSizeNew) {
              Log.d(
                  "LOG",
                  StringBuilder("tileSizeOld != tileSizeNew; z = ")
                      .append(z)
                      .append(", old = ")
                      .append(tileSizeOld)
                      .append(", new = ")
                      .append(tileSizeNew)
                      .toString(),
              )
              for (f in files!!) {
                // The zoom level is zero-padded to two digits: for z = 5, files whose names start
                // with "zoom05" are deleted.
                if (f.name!!.startsWith("zoom" + String.format("%02d", z))) { // NICHT: !startWith
                  Log.d("LOG", "delete" + f.name!!)
                  // delete runs before the flag is read, so one failure does not skip later files,
                  // yet success stays false once any delete fails.
                  if (f.exists()) success = f.delete() and success
                }
              }
            }
          }
        }
      }
      // The flag stores success, so if any delete failed, the cleanup runs again on the next
      // start.
      PreferenceUtils.getPreferences(c).edit().putBoolean("fixedNewRendererBug", success).commit()
    }
    // ========================================================================
    // END HACK

    // Initialize the MapsUtils.
    MapsUtils.initialize(c, 2, this)
  }

  override fun onTerminate() {
    releaseResources()
  }

  companion object {
    @JvmField var instance: MyApp? = null
  }
}
