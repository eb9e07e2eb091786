// Stand-in for the host platform's JsonSchemaService: finds the schema files that the registered providers offer for a
// JSON file of a project; reset() drops what it gathered so that the providers are asked again.
package com.jetbrains.jsonSchema.ide;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider;
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

@Service(Service.Level.PROJECT)
public final class JsonSchemaService {
  private final Project myProject;
  private List<JsonSchemaFileProvider> myProviders;

  public JsonSchemaService(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull JsonSchemaService getInstance(@NotNull Project project) {
    return project.getService(JsonSchemaService.class);
  }

  public synchronized @NotNull List<JsonSchemaFileProvider> getProviders() {
    if (myProviders == null) {
      myProviders = new ArrayList<>();
      for (JsonSchemaProviderFactory factory : JsonSchemaProviderFactory.EP_NAME.getExtensionList()) {
        myProviders.addAll(factory.getProviders(myProject));
      }
    }
    return myProviders;
  }

  /** The providers that accept the file, with a schema file to offer. */
  public @NotNull List<JsonSchemaFileProvider> getProvidersForFile(@NotNull VirtualFile file) {
    List<JsonSchemaFileProvider> result = new ArrayList<>();
    for (JsonSchemaFileProvider provider : getProviders()) {
      if (provider.isAvailable(file) && provider.getSchemaFile() != null) result.add(provider);
    }
    return result;
  }

  public synchronized void reset() {
    myProviders = null;
  }
}
