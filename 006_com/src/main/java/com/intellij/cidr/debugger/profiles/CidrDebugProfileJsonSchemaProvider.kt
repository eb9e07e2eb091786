package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider
import com.jetbrains.jsonSchema.extension.SchemaType
import com.jetbrains.jsonSchema.impl.JsonSchemaVersion

class CidrDebugProfileJsonSchemaProvider : JsonSchemaFileProvider {
  /**
   * Applies only to files that isCidrDebugProfileJsonFile accepts.
   */
  override fun isAvailable(file: VirtualFile): Boolean {
    return isCidrDebugProfileJsonFile(file)
  }

  override fun getName(): String = CidrDebugProfileBundle.message("debugProfile.jsonSchemaProvider.name")

  override fun getSchemaType(): SchemaType = SchemaType.embeddedSchema

  override fun getSchemaVersion(): JsonSchemaVersion = JsonSchemaVersion.SCHEMA_2020_12

  override fun isUserVisible(): Boolean {
    return false
  }

  /**
   * Null until the first generation succeeds, so until then no schema is offered for these files.
   */
  override fun getSchemaFile(): VirtualFile? {
    return CidrDebugProfileJsonSchemaGenerator.getInstance().file
  }
}
