package purchases

import android.content.Context
import c4.g_2
import prefs.PreferenceUtils

object Prefs {
    /** Stores the purchased product ids (a copy of [products]) under "products_purshased". */
    @JvmStatic
    fun savePurchasedProducts(context: Context, products: Set<String>) {
        // A copy is stored, so later changes to products do not reach the editor. Readers must use
        // the key spelled exactly as here.
        PreferenceUtils.getPreferences(context).edit().putStringSet("products_purshased", HashSet(products)).apply()
    }

    /** Latitude of the last location fix the service saved (0 when none). */
    @JvmStatic
    fun getLastLatitude(context: Context): Float = PreferenceUtils.getPreferences(context).getFloat("last_lat", 0.0f)

    @JvmStatic
    fun getLastLongitude(context: Context): Float = PreferenceUtils.getPreferences(context).getFloat("last_lng", 0.0f)

    /** The drawer setting "generate all tiles" of a new part at once. */
    @JvmStatic
    fun isGenerateAllTiles(context: Context): Boolean = PreferenceUtils.getPreferences(context).getBoolean("cache_tiles", false)

    @JvmStatic
    fun isFollowEnabled(context: Context): Boolean = g_2.o(context)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) {
        // apply() writes to disk asynchronously, but reads right after already see the new value.
        PreferenceUtils.getPreferences(context).edit().putBoolean(key, value).apply()
    }
}
