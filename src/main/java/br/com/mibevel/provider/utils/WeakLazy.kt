/*
 * A property delegate that caches its value only through a weak reference.
 */
package br.com.mibevel.provider.utils

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * Like lazy, but holds the value weakly and computes it again once it has been collected.
 */
class WeakLazy<T : Any>(private val initializer: () -> T) {

    private var reference = WeakReference<T>(null)

    /**
     * The initializer may run many times: whenever no strong reference keeps the last value alive.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T =
        reference.get() ?: initializer().also { reference = WeakReference(it) }
}
