package app.network

import android.content.Context
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import prefs.PreferenceUtils

/**
 * Base addresses of the network services. A SharedPreferences string or a system property of the
 * same key overrides the address the code gives, pointing that service elsewhere.
 */
object Endpoints {
    const val ELEVATION = "elevation_base_url"
    const val TILES = "tile_base_url"
    const val HELP = "help_base_url"

    /**
     * Preferences win over the system property, which wins over default. A stored empty string is
     * not null, so it still wins.
     */
    @JvmStatic
    fun baseUrl(context: Context, key: String, default: String): String =
        PreferenceUtils.getPreferences(context).getString(key, null)
            ?: System.getProperty(key)
            ?: default

    /** The url with its scheme and host replaced by the key's base address, when one is set. */
    @JvmStatic
    fun rebase(context: Context, key: String, url: String): String {
        val base = baseUrl(context, key, "")
        val parsed = url.trim().toHttpUrlOrNull()
        // With no base set, or a url that does not parse, the url is returned unchanged.
        if (base.isEmpty() || parsed == null) return url
        // Trailing slashes of the base are dropped and the fragment is lost. For example, base B/
        // with path /v1/x and query q=1 gives B/v1/x?q=1.
        return base.trimEnd('/') + parsed.encodedPath + (parsed.encodedQuery?.let { "?$it" } ?: "")
    }
}
