/*
 * Adapts a Kotlin CoroutineContext to CoroutineScopeAlias by answering key lookups from the
 * context.
 */
package app.scope

import app.coroutines.CoroutineScopeAlias
import kotlin.coroutines.CoroutineContext

/** Wraps a coroutine context as a launch scope. */
object CoroutineScopes {
    @JvmStatic
    fun scopeOf(context: CoroutineContext): CoroutineScopeAlias = object : CoroutineScopeAlias {
        override fun context(): CoroutineScopeAlias.ScopeContext =
            CoroutineScopeAlias.ScopeContext { key -> (key as? CoroutineContext.Key<*>)?.let { context[it] } }
    }
}
