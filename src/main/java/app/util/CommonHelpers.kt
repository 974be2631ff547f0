/*
 * Holds small stateless helpers. They map integer codes to names or signs, apply view states,
 * build strings and maps, and read the process name. Unrecognised codes either throw or give the
 * literal text "null", depending on the helper.
 */
package app.util

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import com.applovin.impl.sdk.j_2
import java.util.Date
import java.util.HashMap
import java.io.File

object CommonHelpers {

/**
 * The extras are ignored; only the factory's one-argument create is used.
 */
fun createViewModel(factory: ViewModelProvider.Factory, modelClass: Class<ViewModel>, extras: CreationExtras): ViewModel {
    return factory.create(modelClass)
}

/**
 * Maps 1 to 1 and 2 to -1; any other value throws NullPointerException rather than returning a
 * default.
 */
fun directionSign(value: Int): Int {
    return if (value == 1) 1
    else if (value == 2) -1
    else throw NullPointerException()
}

fun sumOfFour(first: Int, second: Int, third: Int, fourth: Int): Int {
    return first + second + third + fourth
}

/**
 * Codes other than 1 and 2 throw, unlike changeTypeName, which falls back to text.
 */
fun limitTypeName(type: Int): String {
    return if (type == 1) {
        "LIMIT_TO_FIRST"
    } else if (type == 2) {
        "LIMIT_TO_LAST"
    } else {
        throw NullPointerException()
    }
}

fun changeTypeName(state: Int): String {
    return if (state == 1) {
        "NONE"
    } else if (state == 2) {
        "ADDING"
    } else {
        // An unknown state returns the four-letter string "null", not a null reference, so callers
        // cannot test it with == null.
        if (state == 3) "REMOVING" else "null"
    }
}

fun versionName(version: Int): String {
    if (version == 1) {
        return "LEGACY"
    } else {
        return if (version == 2) "LATEST" else "null"
    }
}

/**
 * The same epoch milliseconds as System.currentTimeMillis, read through a new Date.
 */
fun currentTimeMillis(): Long = Date().time

fun noOpStub() {
}

fun visibilityName(state: Int): String {
    return if (state == 1)
        "REMOVED"
    else if (state == 2)
        "VISIBLE"
    else if (state == 3)
        "GONE"
    else
        if (state == 4)
            "INVISIBLE"
        else
            "null"
}

/**
 * Codes: 1 removes the view from its parent, 2, 3 and 4 set VISIBLE, GONE and INVISIBLE, and 0
 * throws. Any other code does nothing.
 */
fun applyOperationToView(state: Int, view: View) {
    if (state == 0) {
        throw NullPointerException()
    }  else if (state == 4) {
        // Level 2 is verbose, so these lines appear only when FragmentManager verbose logging is
        // on.
        if (FragmentManager.isLoggingEnabled(2)) {
            Log.v(
                    "FragmentManager",
                    "SpecialEffectsController: Setting view $view to INVISIBLE"
            )
        }

        view.visibility = View.INVISIBLE
    } else if (state == 3) {
        if (FragmentManager.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to GONE")
        }

        view.visibility = View.GONE
    } else if (state == 2) {
        if (FragmentManager.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to VISIBLE")
        }

        view.visibility = View.VISIBLE
    } else if (state == 1) {
        val parent = view.getParent()
        // A view whose parent is not a ViewGroup, including a detached view, is left as it is.
        if (parent is ViewGroup) {
            val container: ViewGroup = parent
            if (container != null) {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v(
                            "FragmentManager",
                            "SpecialEffectsController: Removing view " + view + " from container " + container
                    )
                }

                container.removeView(view)
            }
        }
    }
}

fun logicalOperatorName(op: Int): String {
    if (op == 1) {
        return "and"
    } else {
        return if (op == 2) "or" else throw NullPointerException()
    }
}

fun noOp() {
}

/**
 * Passes only for null; any other value, of any type, throws ClassCastException.
 */
fun throwIfNotNull(value: Any?) {
    if (value != null) {
        throw ClassCastException()
    }
}

/**
 * Accepts only the two exact names, mapping DEFAULT to 1 and UNKNOWN to 2. Null throws
 * NullPointerException and any other text throws IllegalArgumentException, with a message in the
 * form an enum valueOf lookup gives.
 */
fun toTokenType(name: String?): Int {
    if (name == null) {
        throw NullPointerException("Name is null")
    }
    if (name == "DEFAULT_APP_CHECK_TOKEN") {
        return 1
    }
    if (name != "UNKNOWN_APP_CHECK_TOKEN") {
        throw IllegalArgumentException("No enum constant com.google.firebase.appcheck.internal.StorageHelper.TokenType." + name)
    }
    return 2
}

fun parseTokenType(name: String?): Int {
    return toTokenType(name)
}

fun throwClassCast(value: Any?) {
    throw ClassCastException()
}

/**
 * Looks up str in the extra-parameter map reached through sdk.
 */
fun getExtraParameter(sdk: j_2, str: String): Any? {
    return sdk.i0().getExtraParameters().get(str)
}

/**
 * Appends to the caller's builder and returns all its content, text already in it included.
 */
fun appendRecyclerText(recycler: RecyclerView, sb: StringBuilder): String {
    return sb.append(" $recycler, adapter:${recycler.adapter}, layout:${recycler.layoutManager}, context:${recycler.context}").toString()
}

fun concatWithInt(str: String, number: Int): String {
    var sb = StringBuilder(str)
    return sb.append(number).toString()
}

fun concatIntString(str: String, number: Int, str2: String): String {
    var sb = StringBuilder(str)
    return sb.append(number).append(str2).toString()
}

fun concatMixed4(str: String, number: Int, str2: String, number2: Int): String {
    var sb = StringBuilder(str)
    return sb.append(number).append(str2).append(number2).toString()
}

fun concatFragment(str: String, fragment: Fragment, str2: String): String {
    var sb = StringBuilder(str)
    return sb.append(fragment).append(str2).toString()
}

@JvmStatic fun concatStrings(a: String, b: String): String {
    return a + b
}

@JvmStatic fun concatThree(str: String, str2: String, str3: String): String {
    var sb = StringBuilder(str)
    return sb.append(str2).append(str3).toString()
}

/**
 * Like the other append helpers, this changes the passed builder; for example, a builder holding
 * "a" with 5 and ',' returns "a5," and keeps that text.
 */
fun appendIntChar(sb: StringBuilder, number: Int, char: Char): String {
    var sb = sb
    return sb.append(number).append(char).toString()
}

fun appendLongString(sb: StringBuilder, number: Long, str: String): String {
    var sb = sb
    return sb.append(number).append(str).toString()
}

fun appendBoolChar(sb: StringBuilder, boolean: Boolean, char: Char): String {
    var sb = sb
    return sb.append(boolean).append(char).toString()
}

/**
 * Returns the builder, not a string, so callers can keep appending.
 */
fun newPrefixedBuilder(str: String, number: Int, str2: String): StringBuilder {
    var sb = StringBuilder(str)
    return sb.append(number).append(str2)
}

fun newLabeledBuilder(str: String, number: Int, str2: String, number2: Int, str3: String): StringBuilder {
    var sb = StringBuilder(str)
    return sb.append(number).append(str2).append(number2).append(str3)
}

fun newStringBuilder3(str: String, str2: String, str3: String): StringBuilder {
    var sb = StringBuilder(str)
    return sb.append(str2).append(str3)
}

/**
 * Builds a new mutable map holding just one pair; callers may add more.
 */
fun singletonMap(str: String, str2: String): HashMap<String, String> {
    var map = HashMap<String, String>()
    map.put(str, str2)
    return map
}

/**
 * Multiplies before the integer division, so (7, 3, 2, 1) gives 21 / 2 = 10, plus 1, which is 11.
 * A zero divisor throws ArithmeticException, and a large product can overflow Int before dividing.
 */
fun scaleAndOffset(number: Int, number2: Int, number3: Int, number4: Int): Int {
    return (number * number2 / number3) + number4
}

/**
 * The current process's name from /proc/self/cmdline (NUL-terminated), or null when it cannot be read.
 */
fun currentProcessName(): String? =
    try {
        // Keeps only the text before the first NUL, dropping any arguments, and trims it; an empty
        // name also yields null.
        File("/proc/self/cmdline").readText().substringBefore('\u0000').trim().ifEmpty { null }
    } catch (e: Exception) {
        null
    }
}
