package purchases

import android.content.Context
import prefs.PreferenceUtils

object Prefs {
    /** Stores the purchased product ids (a copy of [products]) under "products_purshased". */
    @JvmStatic
    fun savePurchasedProducts(context: Context, products: Set<String>) {
        PreferenceUtils.getPreferences(context).edit().putStringSet("products_purshased", HashSet(products)).apply()
    }
}
