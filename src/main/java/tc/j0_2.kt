package tc

/**
 * Import switch: [c] is cleared when the user cancels a map import (MainActivityAction 5), so an
 * import that reads it stops.
 */
object j0_2 {
    @JvmField
    @Volatile
    var c: Boolean = false
}
