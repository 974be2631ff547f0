/*
 * Runs the splash screen's startup cleanup, then opens the main screen. It deletes map_ folders
 * that no saved map uses. It then trims each map's folder down to its parts' folders and a markers
 * folder that keeps only icons its points use. Next it clears the temporary export and import
 * folders in the cache and updates the launch and rate preferences. Finally it keeps the splash up
 * for at least 100 ms.
 */
package app.maps.ui

import android.content.Intent
import android.util.Log
import app.ads2.MapManager
import c4.g_2
import com.sms.maps.activity.MainActivity
import com.sms.maps.activity.SplashActivity
import com.sms.maps.models.Map
import kotlinx.coroutines.delay
import prefs.PreferenceUtils
import utils.FileUtils
import java.io.File

class SplashStartupTask(private val activity: SplashActivity) {
    suspend fun run() {
        val startTime = System.currentTimeMillis()
        Log.d("SPLASH1", "start handler " + System.currentTimeMillis())
        val mapManager = MapManager.getInstance()

        // Remove old map data
        val mapFolders = HashSet<String>()
        // The first pass gathers every saved map's folder name, so a map_ directory that is not in
        // this set belongs to no current map.
        for (map in mapManager.maps as List<Map>) {
            mapFolders.add(map.folder)
        }
        for (file in activity.filesDir.listFiles()) {
            if (file.isDirectory) {
                val name = file.name
                // Only directories starting with map_ are considered, so other directories in
                // filesDir are kept.
                if (name.startsWith("map_")) {
                    if (!mapFolders.contains(name)) {
                        FileUtils.deleteFolder(file)
                    }
                }
            }
        }
        for (map in mapManager.maps as List<Map>) {
            // The set is reused for each map and now holds only this map's allowed subfolder
            // names.
            mapFolders.clear()
            for (mapPart in map.mapParts) {
                // Extract folder name
                val folder = mapPart.folder
                // Keeps the text after the last slash, so "a/b/part1" becomes "part1". A name with
                // no slash stays whole, because lastIndexOf returns -1.
                val folderName = folder.substring(folder.lastIndexOf("/") + 1)
                mapFolders.add(folderName)
            }
            // Add markers folder (special case)
            mapFolders.add("markers")
            val mapFolder = File(activity.filesDir, map.folder)
            // A map whose folder is missing is skipped.
            if (mapFolder.exists() && mapFolder.isDirectory) {
                for (file in mapFolder.listFiles()) {
                    // Plain files sitting directly in the map folder are never deleted; only
                    // subfolders are checked.
                    if (file.isDirectory) {
                        if (!mapFolders.contains(file.name)) {
                            FileUtils.deleteFolder(file)
                        } else if (file.name == "markers") {
                            val iconFiles = HashSet<String?>()
                            for (mapPoint in map.mapPoints) {
                                // Only points with iconType 1 count, so any other point's icon is
                                // not kept in markers.
                                if (mapPoint.iconType == 1) {
                                    iconFiles.add(mapPoint.icon)
                                }
                            }
                            // Every file in markers whose name matches no counted icon is deleted.
                            for (iconFile in file.listFiles()) {
                                if (!iconFiles.contains(iconFile.name)) {
                                    iconFile.delete()
                                }
                            }
                        }
                    }
                }
            }
        }

        // Remove old exported map
        val tmpMapFolder = File(activity.cacheDir, "exported_map_tmp")
        FileUtils.deleteFolder(tmpMapFolder)

        // Remove old imported map
        val tmpMapFolder1 = File(activity.cacheDir, "imported_map_tmp")
        FileUtils.deleteFolder(tmpMapFolder1)

        // Increment launch count
        val launchCount =
            PreferenceUtils.getPreferences(activity).getInt("launch_count", 0)
        // The count stops at Int.MAX_VALUE instead of wrapping around to a negative number.
        if (launchCount < Int.MAX_VALUE) {
            PreferenceUtils.getPreferences(activity)
                .edit().putInt("launch_count", launchCount + 1)
                .apply()
        }

        // Set rate time to current time if not set
        val rateTime =
            PreferenceUtils.getPreferences(activity).getLong("rate_time", 0L)
        // A stored 0 is read as unset, so the current time goes to g_2.H only when no rate time
        // exists yet.
        if (rateTime == 0L) {
            g_2.H(activity, System.currentTimeMillis())
        }
        val executionTime = System.currentTimeMillis() - startTime
        // Pads the total to 100 ms. For example, cleanup that takes 30 ms waits 70 ms more, and
        // work of 100 ms or longer adds no wait.
        if (executionTime < 100) {
            delay(100 - executionTime)
        }
        // If activity.backPressed is set, MainActivity is not opened. Otherwise finish removes the
        // splash, so going back from the main screen does not return to it.
        if (!activity.backPressed) {
            var intent = Intent(activity, MainActivity::class.java)
            activity.startActivity(intent)
            activity.finish()
        }
        Log.d("SPLASH1", "end handler " + System.currentTimeMillis())
    }
}
