package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory

/**
 * Provides the JSON Schema provider for CIDR debug profile JSON files.
 */
internal class CidrDebugProfileJsonSchemaProviderFactory : JsonSchemaProviderFactory, DumbAware {
  /**
   * A fresh provider is built on every call, and the project argument is not used.
   */
  override fun getProviders(project: Project): List<JsonSchemaFileProvider> =
    listOf(CidrDebugProfileJsonSchemaProvider())
}
