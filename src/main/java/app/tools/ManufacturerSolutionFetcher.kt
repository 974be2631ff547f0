/*
 * Fetches this device maker's help text from a public JSON service on the calling thread, then
 * publishes it on the main thread through ShowSolutionAction. The maker name is lower-cased with
 * spaces turned into hyphens, e.g. "Foo Bar" requests foo-bar.json.
 */
package app.tools

import android.os.Build
import app.network.Endpoints
import com.sms.maps.MyApp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.json.JSONTokener
import java.net.URL
import java.util.Locale

class ManufacturerSolutionFetcher(val owner: StateViewModel) {

  suspend operator fun invoke(){
    val manufacturer =
        try {
          val apiURL = URL(Endpoints.rebase(MyApp.instance!!, Endpoints.HELP, "https://dontkillmyapp.com/api/v2/${Build
              .MANUFACTURER.lowercase(Locale.ROOT).replace(" ", "-")}.json"))

          val jsonString = apiURL.readText()
          val json = JSONTokener(jsonString).nextValue() as JSONObject?

          json?.getString("user_solution")?.replace("\\[[Yy]our app\\]".toRegex(), "AppName")
        } catch (e: Exception) {
          // Any failure, whether network, a non-object top level or a missing user_solution key,
          // ends as null, which is still published.
          null
        }
    withContext(Dispatchers.Main) {
      ShowSolutionAction(owner, manufacturer).invoke()
    }
  }
}

/** Loads the help text for this device's maker (on IO); it arrives in liveData. */
fun StateViewModel.loadContent() {
  viewModelScope.launch(Dispatchers.IO) { ManufacturerSolutionFetcher(this@loadContent)() }
}
