// Stand-in for the host platform's JsonSchemaProviderFactory: registered under JavaScript.JsonSchema.ProviderFactory,
// gives the schema providers of a project.
package com.jetbrains.jsonSchema.extension;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface JsonSchemaProviderFactory {
  ExtensionPointName<JsonSchemaProviderFactory> EP_NAME = ExtensionPointName.create("JavaScript.JsonSchema.ProviderFactory");

  @NotNull List<JsonSchemaFileProvider> getProviders(@NotNull Project project);
}
