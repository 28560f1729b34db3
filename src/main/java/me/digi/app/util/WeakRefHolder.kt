/*
 * Property delegate that holds its value only weakly, so reads return null once the referent is
 * collected.
 */
package me.digi.app.util

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

class WeakRefHolder<T>(private var value: WeakReference<T>) {
  operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = value.get()

  operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
    this.value = WeakReference(value)
  }
}
