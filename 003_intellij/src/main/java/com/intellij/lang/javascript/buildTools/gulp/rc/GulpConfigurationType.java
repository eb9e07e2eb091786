/*
 * Registers the Gulp.js run configuration type with a single factory whose templates are
 * GulpRunConfiguration instances. getInstance finds the instance the platform registered under the
 * configuration type extension point rather than creating one. getFactory relies on that factory
 * being the first.
 */
package com.intellij.lang.javascript.buildTools.gulp.rc;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

import icons.JavaScriptLanguageIcons;

import org.jetbrains.annotations.NotNull;

public class GulpConfigurationType extends ConfigurationTypeBase {
  private static final ExtensionPointName<com.intellij.execution.configurations.ConfigurationType> CONFIGURATION_TYPE =
    ExtensionPointName.create("com.intellij.configurationType");

  public GulpConfigurationType() {
    super("js.build_tools.gulp", "Gulp.js", "Runs gulp tasks", JavaScriptLanguageIcons.BuildTools.Gulp16);
    addFactory(new ConfigurationFactory(this) {
      @NotNull
      @Override
      public RunConfiguration createTemplateConfiguration(@NotNull Project project) {
        return new GulpRunConfiguration(project, this, "Gulp.js");
      }
    });
  }

  @NotNull
  public static GulpConfigurationType getInstance() {
    GulpConfigurationType type = CONFIGURATION_TYPE.findExtension(GulpConfigurationType.class);
    // Throws instead of returning null so that callers can rely on the @NotNull result; this
    // happens only when the type is absent from the extension point.
    if (type == null) throw new IllegalStateException("Gulp.js configuration type is not registered");
    return type;
  }

  @NotNull
  public static ConfigurationFactory getFactory() {
    // Index 0 is the anonymous factory added in the constructor, the only one this class adds.
    return getInstance().getConfigurationFactories()[0];
  }
}
