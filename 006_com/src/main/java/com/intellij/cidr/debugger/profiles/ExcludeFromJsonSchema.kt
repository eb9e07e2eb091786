package com.intellij.cidr.debugger.profiles

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialInfo

/**
 * Leaves a property of a serializable settings class out of the generated JSON schema (see generateJsonSchema).
 */
@OptIn(ExperimentalSerializationApi::class)
@SerialInfo
@Target(AnnotationTarget.PROPERTY)
annotation class ExcludeFromJsonSchema
