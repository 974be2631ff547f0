/*
 * Computes a value once, on first access, with double-checked locking, using Kotlin's internal
 * sentinel and holder types that the file-level suppression makes reachable. A volatile read
 * serves the fast path; otherwise the check repeats under the lock on this.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util3

import java.io.Serializable

class SafeLazy<T>(initializer: ()->T) : Lazy<T>, Serializable {
    var initializer: (()->T)? = initializer
    @Volatile var _value: Any? = UNINITIALIZED_VALUE
    val lock = this

    override val value: T
        get() {
            val _v1 = _value
            if (_v1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            return synchronized(lock) {
                val _v2 = _value
                if (_v2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    // If the initializer throws, nothing is stored, so the next access runs it
                    // again.
                    val typedValue = initializer!!()
                    _value = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    override fun toString(): String = if (_value === UNINITIALIZED_VALUE) "Lazy value not initialized yet." else value.toString()

    private fun writeReplace(): Any = InitializedLazyImpl(value)
}
