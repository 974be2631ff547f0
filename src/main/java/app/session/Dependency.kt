/*
 * Holds a coroutine Mutex together with an optional, reassignable i_2 subscriber that starts as
 * null.
 */
package app.session

import k9.i_2
import kotlinx.coroutines.sync.Mutex

data class Dependency(
    val mutex: Mutex,
    var subscriber: i_2? = null,
)
