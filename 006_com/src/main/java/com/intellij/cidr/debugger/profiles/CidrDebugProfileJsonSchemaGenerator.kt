/*
 * Builds a JSON Schema for debug profile files from the registered debug profile types, writes it
 * to a temp file through the VFS, and publishes the resulting VirtualFile through the file
 * property. Both the extension change listener and outside callers trigger generateJsonSchema,
 * which runs on the service scope under a mutex and skips the write when the id set matches the
 * last one written. getSchemaText builds the top-level schema with an enum of the ids, and
 * generateProfileSchemas adds one if/then clause per type, substituting {} for unusable type
 * schemas. After a write, schema services of open projects are reset, and dispose deletes the file
 * from disk.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.writeAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.jsonSchema.ide.JsonSchemaService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.jetbrains.io.JsonUtil
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

@Service(Service.Level.APP)
internal class CidrDebugProfileJsonSchemaGenerator(val coroutineScope: CoroutineScope) : Disposable {
  private val mySchemaPath = PathManager.getTempDir().resolve("debug-profiles-schema.json")
  private val mySchemaWriteMutex = Mutex()
  /**
   * Id set behind the current file; it is updated only after a successful write, so a failed
   * attempt is retried on the next call.
   */
  private var myDebugProfileTypeIds : Set<String>? = null
  private val myFile = MutableStateFlow<VirtualFile?>(null)

  init {
    // Regenerates whenever debug profile types are added or removed; the listener lives as long as
    // the service scope.
    CidrDebugProfileType.EP_NAME.addChangeListener(coroutineScope) {
      generateJsonSchema()
    }
  }

  companion object {
    fun getInstance(): CidrDebugProfileJsonSchemaGenerator = service()
  }

  val file: VirtualFile?
    get() = myFile.value

  override fun dispose() {
    try {
      Files.deleteIfExists(mySchemaPath)
    } catch (e: IOException) {
      LOG.warn("Cannot delete the debug profile schema $mySchemaPath", e)
    }
  }

  fun generateJsonSchema() {
    coroutineScope.launch {
      try {
        withContext(Dispatchers.IO) {
          mySchemaWriteMutex.withLock {
            // Checking and writing happen inside the lock, so two concurrent calls cannot both see
            // a stale schema and write it twice.
            val debugProfileTypeIds = CidrDebugProfileType.EP_NAME.extensionList.map { it.id }.toSet()
            // Leaves the whole IO block, so when the ids are unchanged nothing is rewritten and no
            // schema service is reset.
            if (isUpToDateSchema(debugProfileTypeIds)) return@withContext
            // VFS operations are executed under the write action
            val schemaDirPath = mySchemaPath.parent.toString()
            val bytes = getSchemaText(debugProfileTypeIds).toByteArray(Charsets.UTF_8)
            // Any IOException thrown here skips the assignments below and reaches the catch,
            // leaving the previous file and ids in place.
            val schemaVirtualFile = writeAction {
              val schemaDir = VfsUtil.createDirectoryIfMissing(schemaDirPath) ?: throw IOException("$schemaDirPath is not found")
              if (!schemaDir.isValid) throw IOException("$schemaDirPath is invalid")
              val schemaFile = schemaDir.findOrCreateChildData(this@CidrDebugProfileJsonSchemaGenerator,
                                                               mySchemaPath.fileName.toString())
              schemaFile.setCharset(Charsets.UTF_8, null, false)
              schemaFile.setBinaryContent(bytes, -1, -1, this@CidrDebugProfileJsonSchemaGenerator)
              schemaFile
            }
            myFile.value = schemaVirtualFile
            myDebugProfileTypeIds = debugProfileTypeIds
            // Only schema services that already exist are reset, so projects that never used JSON
            // schemas don't create one here.
            ProjectManager.getInstance().openProjects.forEach { project ->
              project.getServiceIfCreated(JsonSchemaService::class.java)?.reset()
            }
          }
        }
      } catch (e: Exception) {
        // Cancellation and other control-flow exceptions are rethrown instead of being logged as
        // failures.
        rethrowControlFlowException(e)
        LOG.warn("Failed to generate debug profiles schema", e)
      }
    }
  }

  private fun isUpToDateSchema(debugProfileTypeIds : Set<String>): Boolean {
    return myFile.value != null && debugProfileTypeIds == myDebugProfileTypeIds
  }

  private fun getSchemaText(debugProfileTypeIds : Set<String>): String {
    // Sorting gives a stable enum: ids {b, a} become ["a", "b"], each id quoted and escaped by
    // jsonStringLiteral.
    val debugProfileTypeIdsArray = debugProfileTypeIds.sorted().joinToString(", ", prefix="[", postfix="]") {
      jsonStringLiteral(it)
    }

    return """
      |{
      |  "${'$'}schema": "https://json-schema.org/draft/2020-12/schema",
      |  "type": "object",
      |  "properties": { 
      |    "debug-profiles": {
      |      "type": "array",
      |      "items": {
      |        "type": "object",
      |        "properties": {
      |          "id":   { "type": "string" },
      |          "type": { "type": "string", "enum": $debugProfileTypeIdsArray},
      |          "name": { "type": "string" }        
      |        },
      |        "required": ["id", "type", "name"],
      |        "allOf": [
      |${generateProfileSchemas(debugProfileTypeIds)} 
      |        ]
      |      }
      |    }
      |  },
      | 
      |  "required": ["debug-profiles"],
      |  "unevaluatedProperties": false
      |}""".trimMargin()
  }

  private fun generateProfileSchemas(debugProfileTypeIds: Set<String>): String = buildString {
    // The extension list is read again and filtered to the given ids, in extension order rather
    // than sorted order.
    val extensions = CidrDebugProfileType.EP_NAME.extensionList.filter { debugProfileTypeIds.contains(it.id) }
    for ((index, debugProfileType) in extensions.withIndex()) {

      val schema = getValidSchema(debugProfileType)

      append("""
        |         {
        |           "if": {
        |             "properties": {"type": {"const": ${jsonStringLiteral(debugProfileType.id)}}}
        |           },
        |           "then": 
        |$schema
        |         }
        """.trimMargin())
      // Commas separate clauses with none after the last; with no extensions the allOf array is
      // left empty.
      if (index < extensions.lastIndex) append(",")
      append("\n")
    }
  }

  fun getValidSchema(debugProfileType: CidrDebugProfileType<*>): String {
    try {
      // Ensure the schema is not an empty string or invalid JSON fragment that breaks the overall structure
      val schemaText = debugProfileType.jsonSchema
      // Parsing only validates; the original text is returned unchanged and pasted verbatim into
      // the template, while an empty or malformed string throws and becomes {}.
      val schema = Json.parseToJsonElement(schemaText)
      if (schema !is JsonObject) {
        LOG.warn("JSON schema of the debug profile type ${debugProfileType.id} is not a valid JSON object and will be ignored")
        return "{}"
      }
      return schemaText
    } catch (e: Exception) {
      LOG.warn("Failed to get JSON schema for debug profile type ${debugProfileType.id}", e)
      return "{}"
    }
  }

  fun jsonStringLiteral(content: String): String {
    val stringBuilder = StringBuilder()
    JsonUtil.escape(content, stringBuilder)
    return stringBuilder.toString()
  }
}
