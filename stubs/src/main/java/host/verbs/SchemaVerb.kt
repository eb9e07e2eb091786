// Part of the host stand-in: `schema FILE` prints the JSON schemas the registered providers offer for a JSON file (as
// the editor asks when it opens the file), waiting up to 20 s for a schema that is still being made.
package host.verbs

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.jsonSchema.ide.JsonSchemaService
import host.Verb
import java.nio.file.Path

class SchemaVerb : Verb {
  override fun run(project: Project, args: List<String>): Int {
    val path = Path.of(args.firstOrNull() ?: return 2.also { System.err.println("usage: schema FILE") }).toAbsolutePath()
    val file = LocalFileSystem.getInstance().findFileByPath(path.toString()) ?: return 1.also { System.err.println("no file $path") }
    val service = JsonSchemaService.getInstance(project)
    val deadline = System.currentTimeMillis() + 20_000
    var providers = service.getProvidersForFile(file)
    while (providers.isEmpty() && System.currentTimeMillis() < deadline) {
      Thread.sleep(100)
      service.reset()
      providers = service.getProvidersForFile(file)
    }
    if (providers.isEmpty()) {
      println("no schema for ${file.path}")
      return 1
    }
    for (provider in providers) {
      val schema = provider.schemaFile!!
      println("schema ${provider.name} (${provider.schemaVersion}) for ${file.name}: ${schema.path}")
      println(String(schema.contentsToByteArray(), Charsets.UTF_8))
    }
    return 0
  }
}
