package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider
import com.jetbrains.jsonSchema.extension.SchemaType
import com.jetbrains.jsonSchema.impl.JsonSchemaVersion
import io.github.smiley4.schemakenerator.core.data.TypeDataGroup
import io.github.smiley4.schemakenerator.jsonschema.JsonSchemaSteps
import io.github.smiley4.schemakenerator.serialization.SerializationSteps
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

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

/**
 * Shared encoder; pretty printing makes the emitted schema a readable multi-line document.
 */
private val SCHEMA_JSON = Json { prettyPrint = true }

/**
 * Returns `true` for files recognised as CIDR debug profile JSON documents.
 */
internal fun isCidrDebugProfileJsonFile(file: VirtualFile): Boolean =
  file.name == "debug-profiles.json" || file.name == "debug-profiles.local.json"

/**
 * Generates a pretty-printed JSON Schema string from the given [SerialDescriptor].
 * Members annotated with [ExcludeFromJsonSchema] are removed from the analyzed
 * types before generation so they are absent from the resulting schema.
 */
internal fun generateJsonSchema(descriptor: SerialDescriptor): String {
  val converted = with(SerializationSteps) {
    with(JsonSchemaSteps) {
      val initial = SerializationSteps.initial(descriptor)
      // Excluded members are removed from the analyzed type data before generation, so no later
      // step ever sees them.
      val analyzed = removeExcludedMembers(initial.analyzeTypeUsingKotlinxSerialization())
      val schema = analyzed.generateJsonSchema {
        // Optional properties are left out of the schema's required list.
        optionals = JsonSchemaSteps.RequiredHandling.NON_REQUIRED
      }
      val schemaJsonElement = schema.handleCoreAnnotations()
      val inlined = schemaJsonElement.compileInlining()
      inlined.convertToKotlinxSerializationTypes()
    }
  }
  return SCHEMA_JSON.encodeToString(JsonElement.serializer(), converted)
}

/**
 * Removes members annotated with [ExcludeFromJsonSchema] from every type
 * so that they are absent from the generated schema.
 */
private fun removeExcludedMembers(group: TypeDataGroup): TypeDataGroup {
  // Annotations are matched by fully qualified class name. The member lists are changed in place
  // and the same group is returned.
  val excludedQualifier = ExcludeFromJsonSchema::class.qualifiedName
  group.typeData.forEach { data ->
    data.members.removeIf { member ->
      member.annotations.any { ann -> ann.name == excludedQualifier }
    }
  }
  return group
}
