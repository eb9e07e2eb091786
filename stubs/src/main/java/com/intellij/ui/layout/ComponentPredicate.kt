// Stand-in for the host platform's ComponentPredicate: a condition on the state of components that tells its
// listeners when it may have changed.
package com.intellij.ui.layout

abstract class ComponentPredicate : () -> Boolean {
  abstract fun addListener(listener: (Boolean) -> Unit)
}

fun ComponentPredicate.not(): ComponentPredicate {
  val base = this
  return object : ComponentPredicate() {
    override fun invoke(): Boolean = !base.invoke()
    override fun addListener(listener: (Boolean) -> Unit) = base.addListener { listener(!it) }
  }
}
