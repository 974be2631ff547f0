package app.network

import android.content.Context
import prefs.PreferenceUtils

/**
 * Base addresses of the network services. A SharedPreferences string or a system property of the
 * same key overrides the address the code gives (tests point them at a local server).
 */
object Endpoints {
    const val ELEVATION = "elevation_base_url"

    @JvmStatic
    fun baseUrl(context: Context, key: String, default: String): String =
        PreferenceUtils.getPreferences(context).getString(key, null)
            ?: System.getProperty(key)
            ?: default
}
