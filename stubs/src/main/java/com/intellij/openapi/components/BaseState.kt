// Stand-in for the host platform's BaseState: a settings state whose properties are delegates (string(), list(), enum())
// that know their name, default and type, and that count modifications.
package com.intellij.openapi.components

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The JSON kind of a stored property's value. */
enum class JsonSchemaType(val isScalar: Boolean) {
  STRING(true), BOOLEAN(true), INTEGER(true), NUMBER(true), ARRAY(false), OBJECT(false)
}

abstract class StoredProperty<T> : ReadWriteProperty<BaseState, T> {
  var name: String? = null
    internal set

  abstract val jsonType: JsonSchemaType

  abstract fun getValue(thisRef: BaseState): T

  abstract fun setValue(thisRef: BaseState, value: T)

  abstract fun isEqualToDefault(): Boolean

  override fun getValue(thisRef: BaseState, property: KProperty<*>): T = getValue(thisRef)

  override fun setValue(thisRef: BaseState, property: KProperty<*>, value: T) = setValue(thisRef, value)

  operator fun provideDelegate(thisRef: BaseState, property: KProperty<*>): StoredProperty<T> {
    name = property.name
    return this
  }
}

/** A property holding one scalar value that can be set from its text. */
interface ScalarProperty {
  fun parseAndSetValue(rawValue: String?)
}

abstract class BaseState {
  private val myProperties = ArrayList<StoredProperty<Any>>()
  private var myModificationCount = 0L

  val modificationCount: Long
    get() = myModificationCount

  fun intIncrementModificationCount() {
    myModificationCount++
  }

  @Suppress("FunctionName")
  fun __getProperties(): List<StoredProperty<Any>> = myProperties

  @Suppress("UNCHECKED_CAST")
  private fun <T, P : StoredProperty<T>> add(property: P): P {
    myProperties.add(property as StoredProperty<Any>)
    return property
  }

  protected fun string(defaultValue: String? = null): StoredProperty<String?> =
    add(Scalar(defaultValue, JsonSchemaType.STRING) { it })

  protected inline fun <reified E : Enum<E>> enum(defaultValue: E): StoredProperty<E> =
    enumOf(defaultValue, E::class.java)

  @PublishedApi
  internal fun <E : Enum<E>> enumOf(defaultValue: E, enumClass: Class<E>): StoredProperty<E> =
    add(Scalar(defaultValue, JsonSchemaType.STRING) { text -> enumClass.enumConstants.firstOrNull { it.name.equals(text, true) } })

  protected fun <E> list(): StoredProperty<MutableList<E>> = add(ListProperty())

  /** A scalar; parse gives null for text that is no value of the type, and such text leaves the value as it is. */
  private class Scalar<T>(private val defaultValue: T, override val jsonType: JsonSchemaType, private val parse: (String?) -> T?)
    : StoredProperty<T>(), ScalarProperty {
    private var value = defaultValue
    private var owner: BaseState? = null

    override fun getValue(thisRef: BaseState): T {
      owner = thisRef
      return value
    }

    override fun setValue(thisRef: BaseState, value: T) {
      owner = thisRef
      if (this.value != value) {
        this.value = value
        thisRef.intIncrementModificationCount()
      }
    }

    override fun isEqualToDefault(): Boolean = value == defaultValue

    override fun parseAndSetValue(rawValue: String?) {
      val parsed = parse(rawValue)
      if (parsed != null || (rawValue == null && jsonType == JsonSchemaType.STRING)) {
        @Suppress("UNCHECKED_CAST")
        value = parsed as T
        owner?.intIncrementModificationCount()
      }
    }
  }

  /** A list; it is never null and setting it copies the given items into it. */
  private class ListProperty<E> : StoredProperty<MutableList<E>>() {
    override val jsonType = JsonSchemaType.ARRAY
    private var value = ArrayList<E>()

    override fun getValue(thisRef: BaseState): MutableList<E> = value

    override fun setValue(thisRef: BaseState, value: MutableList<E>) {
      if (value != this.value) {
        this.value = ArrayList(value)
        thisRef.intIncrementModificationCount()
      }
    }

    override fun isEqualToDefault(): Boolean = value.isEmpty()
  }
}
